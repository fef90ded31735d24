package com.obdario.live.entity;

import java.io.Serializable;

/**
 * The server's reply to a gift send: errno 0 on success, content the message to show.
 */
public class GiftSendResult implements Serializable {
    private int errno;
    private String content;

    @Override
    public String toString() {
        return "GiftSendResult{errno=" + errno + ", content='" + content + "'}";
    }
}
