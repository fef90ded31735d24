/*
 * Holds one row as three plain fields with getters and setters and no logic; the all-argument
 * constructor fills them in declaration order, and the no-argument one leaves every field null.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Stored row of USER_LOCAL_ENTITY, with the fields its callers read and write.
 */
public class UserLocalEntity extends DBEntity {

    private Long _id;
    private String userid;
    /**
     * Kept as a String rather than a boolean, so callers compare text, and null means the value
     * was never set.
     */
    private String isShowMessagePopup;

    public UserLocalEntity() {
    }

    public UserLocalEntity(Long _id, String userid, String isShowMessagePopup) {
        this._id = _id;
        this.userid = userid;
        this.isShowMessagePopup = isShowMessagePopup;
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

    public String getIsShowMessagePopup() {
        return isShowMessagePopup;
    }

    public void setIsShowMessagePopup(String isShowMessagePopup) {
        this.isShowMessagePopup = isShowMessagePopup;
    }
}
