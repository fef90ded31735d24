/*
 * Holds one row of four fields with plain getters and setters; the lock flag and the unlock count
 * are both stored as text, and no conversion happens here.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * A user's message settings row (table tab_user_msg_config): whether chatting with them is locked and how many unlocks are left.
 */
public class UserMsgConfigEntity extends DBEntity {

    private Long _id;
    private String userid;
    /**
     * Null until set; nothing in this class supplies a default.
     */
    private String islock;
    /**
     * A String, not a number, so a caller must parse it before counting and must handle null or
     * non-numeric text itself.
     */
    private String unlockNum;

    public UserMsgConfigEntity() {
    }

    public UserMsgConfigEntity(Long _id, String userid, String islock, String unlockNum) {
        this._id = _id;
        this.userid = userid;
        this.islock = islock;
        this.unlockNum = unlockNum;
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

    public String getIslock() {
        return islock;
    }

    public void setIslock(String islock) {
        this.islock = islock;
    }

    public String getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(String unlockNum) {
        this.unlockNum = unlockNum;
    }
}
