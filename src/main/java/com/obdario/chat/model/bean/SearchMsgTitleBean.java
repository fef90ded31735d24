package com.obdario.chat.model.bean;

/**
 * The head of one user's matching messages: the user and how many of his messages match.
 */
public class SearchMsgTitleBean {
    private final String userid;
    private final String showName;
    private final String avatar;
    private final int count;

    public SearchMsgTitleBean(String userid, String showName, String avatar, int count) {
        this.userid = userid;
        this.showName = showName;
        this.avatar = avatar;
        this.count = count;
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

    public int getCount() {
        return count;
    }
}
