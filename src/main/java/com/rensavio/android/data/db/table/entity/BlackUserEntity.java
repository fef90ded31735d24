/*
 * Plain holder of one row with a boxed id and two string columns. It is filled either by setters
 * after the empty constructor or all at once by the three-argument constructor.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Row of table tab_user_black.
 */
public class BlackUserEntity extends DBEntity {

    /**
     * Boxed, so unlike a primitive long it can be null.
     */
    private Long _id;
    private String userid;
    /**
     * Held as a String; no format is checked here.
     */
    private String datetime;

    public BlackUserEntity() {
    }

    public BlackUserEntity(Long _id, String userid, String datetime) {
        this._id = _id;
        this.userid = userid;
        this.datetime = datetime;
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

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
