/*
 * Holds a linked user's id, name, avatar, star-light value and PK score as strings, plus a
 * connecting flag. The star-light value and PK score have getters only. PKDataEntity uses this
 * type for both the other anchor and the linked user.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * The user linked to the anchor's microphone, and whether the link is up.
 */
public class Micinguser implements Serializable {
    private String userid;
    private String nickname;
    private String avatar;
    private String xingguang_value;
    /**
     * False until setConnecting(true) is called.
     */
    private boolean connecting;
    /** The user's PK score in the running PK. */
    private String pkvalue;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getXingguang_value() {
        return xingguang_value;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public String getPkvalue() {
        return pkvalue;
    }
}
