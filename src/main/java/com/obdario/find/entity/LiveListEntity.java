package com.obdario.find.entity;

import java.io.Serializable;

/**
 * A room of the live list.
 */
public class LiveListEntity implements Serializable {
    private String roomid;
    private String playurl;

    public String getRoomid() {
        return roomid;
    }

    public String getPlayurl() {
        return playurl;
    }
}
