package com.obdario.chatroom.entity;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

/**
 * One member of a chat room as the room's member list gives it (fields named as its JSON keys).
 * key is the id of the member group the member belongs to; role is the member's role in the room
 * ("0" ordinary, "10" owner, "15" manager ...).
 */
public class ChatRoomMember implements Serializable {

    private static final long serialVersionUID = 1L;

    public String userid;
    public String username;
    public String nickname;
    public String avatar;
    public String gender;
    public String age;
    public String role;
    public String key;
    public UserExt userExt;
    private String nobility_level;
    private String xingguang_level;

    public String getNobility_level() {
        return nobility_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }
}
