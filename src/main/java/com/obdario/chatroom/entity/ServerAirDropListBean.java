package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * One air drop of a room as the room detail lists it (fields named as the server's JSON keys):
 * what falls, who called it, when it opens, expires and waits, who may grab it, and its status.
 */
public class ServerAirDropListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String airdrop_id;
    private String name;
    private String level;
    private String status;
    private String open_time;
    private String expire_time;
    private String delay_time;
    private String airship_slogan;
    private String gender_limit;
    private String call_nickname;
    private String call_avatar;

    public String getAirdrop_id() {
        return airdrop_id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getStatus() {
        return status;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public String getAirship_slogan() {
        return airship_slogan;
    }

    public String getGender_limit() {
        return gender_limit;
    }

    public String getCall_nickname() {
        return call_nickname;
    }

    public String getCall_avatar() {
        return call_avatar;
    }
}
