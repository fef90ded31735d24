package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * The message window the server pins at the top of a chat ("message_dialog"/"chat_dialog"
 * commands): the chat partner it belongs to is set by the app.
 */
public class NewchatTopMessage implements Serializable {

    private String fromUserid;

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }
}
