package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A red packet record of a live room: who sent it and its name.
 */
public class LiveRedRecord implements Serializable {
    private String userid;
    private String packetsname;

    public String getUserid() {
        return userid;
    }

    public String getPacketsname() {
        return packetsname;
    }
}
