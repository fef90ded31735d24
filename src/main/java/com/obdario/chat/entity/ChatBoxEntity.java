package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * A chat box (a little question game sent in a private chat), fields named as the server's JSON
 * keys: its id, its question and state ("0" open, "1" answered).
 */
public class ChatBoxEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String box_id;
    private String content;
    private String state;

    public String getBox_id() {
        return box_id;
    }

    public String getContent() {
        return content;
    }

    public String getState() {
        return state;
    }
}
