package com.obdario.model.entity;

import java.io.Serializable;

/**
 * A recommended user (anchor) in the recommend list; selected marks the ones picked for a gift
 * or greeting.
 */
public class RecommendEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userid;
    private String nickname;
    private String avatar;
    private String address;
    private boolean selected;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
