package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A red packet sent in a live room or to a profile.
 */
public class LiveRedPacket implements Serializable {
    private String nickname;
    private String avatar;
    private String scene_type;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getScene_type() {
        return scene_type;
    }
}
