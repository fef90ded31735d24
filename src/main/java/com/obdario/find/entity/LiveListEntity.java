/*
 * Holds one live room's fields as strings. There are getters for all eight fields but setters only
 * for roomid and playurl, so the rest can be read but not changed through this class's methods.
 * Being Serializable, a list of these can travel in an Intent extra.
 */
package com.obdario.find.entity;

import java.io.Serializable;

/**
 * A room of the live list.
 */
public class LiveListEntity implements Serializable {
    private String roomid;
    private String playurl;
    private String userid;
    private String nickname;
    private String avatar;
    private String title;
    private String cover;
    private String usercount;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUsercount() {
        return usercount;
    }
}
