package com.obdario.me.model.bean;

/**
 * A new friend to announce: the user and where the friendship came from.
 */
public class FriendNewBean {
    private String userid;
    private String src;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
