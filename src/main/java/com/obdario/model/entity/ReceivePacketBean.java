package com.obdario.model.entity;

/**
 * Data of a receive_packets notice: which red packet was opened and by whom.
 */
public class ReceivePacketBean {
    private String packetsid;
    private String open_userid;

    public String getPacketsid() {
        return packetsid;
    }

    public String getOpen_userid() {
        return open_userid;
    }
}
