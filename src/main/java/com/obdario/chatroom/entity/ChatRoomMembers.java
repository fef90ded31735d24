package com.obdario.chatroom.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of a chat room's member list: its type (key and name) and the members in it.
 */
public class ChatRoomMembers implements Serializable {

    private static final long serialVersionUID = 1L;

    public Type type;
    public List<ChatRoomMember> boyGirl = new ArrayList<>();

    /**
     * A member group of the room as the server names it.
     */
    public static class Type implements Serializable {
        private static final long serialVersionUID = 1L;

        public String key;
        public String name;
    }
}
