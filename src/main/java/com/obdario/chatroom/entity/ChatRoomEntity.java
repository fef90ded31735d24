package com.obdario.chatroom.entity;

import java.io.Serializable;

/**
 * One chat room of the room list (fields named as the server's JSON keys): its id, name, picture,
 * type ("myfamily" for the user's family room, "hall" ...), the family it belongs to, when its
 * air drop expires, and how many users are in it.
 */
public class ChatRoomEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String room_id;
    private String name;
    private String avatar;
    private String type;
    private String familyid;
    private String airdrop_expire;
    private Users users;
    /** Whether the row draws its bottom divider (the last row does not); not from the server. */
    private boolean showBottomLine = true;

    /**
     * The users count of a room.
     */
    public static class Users implements Serializable {
        private static final long serialVersionUID = 1L;

        private String count;

        public String getCount() {
            return count;
        }
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }

    public String getFamilyid() {
        return familyid;
    }

    public String getAirdrop_expire() {
        return airdrop_expire;
    }

    public Users getUsers() {
        return users;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }
}
