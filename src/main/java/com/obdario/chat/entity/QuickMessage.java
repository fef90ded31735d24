package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * One saved quick reply of the user (fields named as the server's JSON keys): its id, type and
 * text.
 */
public class QuickMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String content;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
