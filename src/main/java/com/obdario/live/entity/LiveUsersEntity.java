package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A viewer of a live room.
 */
public class LiveUsersEntity implements Serializable {
    private String userid;
    private String nickname;
    private String isvisitant;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIsvisitant() {
        return isvisitant;
    }
}
