package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * A contact whose name holds the searched keyword: the user, the nickname and remark shown, the
 * avatar, and the list it was found in.
 */
public class SearchItemInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userid;
    private String nickname;
    private String remark;
    private String avatar;
    private String type;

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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
