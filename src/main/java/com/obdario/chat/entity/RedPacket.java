package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * The red packet carried in the body of a red-packet chat message (JSON): its message id, the
 * greeting shown on the card, and its status (0 not opened, 1 received, 2 expired) with the text
 * shown for it.
 */
public class RedPacket implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msgId;
    private String content;
    private int status;
    private String statusDesc;

    public String getMsgId() {
        return msgId;
    }

    public String getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
