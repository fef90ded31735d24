package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * One member event of a room as the IM layer reports it (fields named as its JSON keys): the
 * user (UserID, nickname), the action ("join", "quit" ...), its status and the text to show.
 */
public class MemberAction implements Serializable {

    private static final long serialVersionUID = 1L;

    public String UserID;
    public String nickname;
    public String action;
    public String Status;
    public String content;
}
