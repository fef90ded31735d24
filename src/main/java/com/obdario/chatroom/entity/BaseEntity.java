package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * A chat room's member list as the server sends it (fields named as its JSON keys): errno 0 for
 * success, the member groups' types and the members by group key, kept as parsed JSON for the
 * screen to read.
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public int errno = -1;
    public Object data;
    public Object type;
}
