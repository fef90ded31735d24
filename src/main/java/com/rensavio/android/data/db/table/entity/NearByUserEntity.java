/*
 * Keeps one nearby-list user as four mutable fields, built either empty or by the four-argument
 * constructor, with setters that store values unchecked.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Row of table tab_nearlist.
 */
public class NearByUserEntity extends DBEntity {

    /**
     * Boxed, so it stays null until set.
     */
    private Long _id;
    private String userid;
    private String tag;
    private String signsound_show;

    public NearByUserEntity() {
    }

    /**
     * Assigns the arguments in field order; the three trailing Strings share a type, so passing
     * them in the wrong order still compiles.
     */
    public NearByUserEntity(Long _id, String userid, String tag, String signsound_show) {
        this._id = _id;
        this.userid = userid;
        this.tag = tag;
        this.signsound_show = signsound_show;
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSignsound_show() {
        return signsound_show;
    }

    public void setSignsound_show(String signsound_show) {
        this.signsound_show = signsound_show;
    }
}
