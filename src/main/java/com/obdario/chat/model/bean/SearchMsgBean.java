package com.obdario.chat.model.bean;

/**
 * One chat message of a user that matches the searched keyword: who said it, what, and when.
 */
public class SearchMsgBean {
    private final String userid;
    private final String showName;
    private final String avatar;
    private final String message;
    private final long createTime;

    public SearchMsgBean(String userid, String showName, String avatar, String message, long createTime) {
        this.userid = userid;
        this.showName = showName;
        this.avatar = avatar;
        this.message = message;
        this.createTime = createTime;
    }

    public String getUserid() {
        return userid;
    }

    public String getShowName() {
        return showName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }

    public long getCreateTime() {
        return createTime;
    }
}
