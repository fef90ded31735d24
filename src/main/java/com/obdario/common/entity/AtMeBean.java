package com.obdario.common.entity;

/**
 * The "someone @ me" counter of one chat room, kept as a JSON list in the preferences: the
 * room, how many mentions wait, and the latest mention's text.
 */
public class AtMeBean {

    private String messageroomid;
    private String roomtype;
    private String text;
    private int msg_nums;

    public String getMessageroomid() {
        return messageroomid;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMsg_nums() {
        return msg_nums;
    }

    public void setMsg_nums(int msg_nums) {
        this.msg_nums = msg_nums;
    }
}
