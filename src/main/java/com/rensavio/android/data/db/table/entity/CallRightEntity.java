/*
 * Plain holder of one call_right row: a boxed id, a user id string and two int columns. It is
 * filled by setters or by the four-argument constructor in field order.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Row of table call_right.
 */
public class CallRightEntity extends DBEntity {

    private Long _id;
    private String userid;
    /**
     * right and ifFlicked are plain ints, so a row built with the empty constructor holds 0 in
     * both until they are set.
     */
    private int right;
    private int ifFlicked;

    public CallRightEntity() {
    }

    /**
     * Arguments are assigned in declaration order; right and ifFlicked share a type, so passing
     * them swapped still compiles.
     */
    public CallRightEntity(Long _id, String userid, int right, int ifFlicked) {
        this._id = _id;
        this.userid = userid;
        this.right = right;
        this.ifFlicked = ifFlicked;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getIfFlicked() {
        return ifFlicked;
    }

    public void setIfFlicked(int ifFlicked) {
        this.ifFlicked = ifFlicked;
    }
}
