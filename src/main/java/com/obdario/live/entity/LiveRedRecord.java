package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A red packet of a live room as the record list shows it: who sent it (userid) and the packet's
 * name.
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
