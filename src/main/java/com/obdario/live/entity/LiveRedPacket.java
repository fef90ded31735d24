package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A red packet sent in a live room or to a profile.
 */
public class LiveRedPacket implements Serializable {
    private String nickname;
    private String avatar;
    private int scene_type;
    private String packetid;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getScene_type() {
        return scene_type;
    }

    public String getPacketid() {
        return packetid;
    }

    public String getContent() {
        return content;
    }
}
