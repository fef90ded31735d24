package com.obdario.live.entity;

import java.io.Serializable;

/**
 * A live invitation from the server: its text, the anchor and the room.
 */
public class LiveNotifyInfo implements Serializable {
    private String content;
    private String userid;
    private String rid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
