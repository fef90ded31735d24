package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * The outcome of a chat box or special dice round between two users (fields named as the server's
 * JSON keys): who threw (userid_from) against whom (userid_to), each side's number, the message it
 * belongs to and the text to show.
 */
public class ChatBoxResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msg_id;
    private String userid_from;
    private String userid_to;
    private int num_from;
    private int num_to;
    private String message;

    public String getMsg_id() {
        return msg_id;
    }

    public String getUserid_from() {
        return userid_from;
    }

    public String getUserid_to() {
        return userid_to;
    }

    public int getNum_from() {
        return num_from;
    }

    public int getNum_to() {
        return num_to;
    }

    public String getMessage() {
        return message;
    }
}
