package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * A conversation whose messages hold the searched keyword: the partner (or room), the name and
 * picture shown for it, how many of its messages match and the last matching one.
 */
public class SearchMsgItemInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String roomID;
    private String showName;
    private String avatar;
    private String message;
    private int matchCount;
    private long createTime;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
