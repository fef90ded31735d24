package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * The server's answer about a chat mini-game invite: the game (data).
 */
public class GameInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private GameInfo data;

    public GameInfo getData() {
        return data;
    }

    /**
     * A game invite as the server describes it (fields named as its JSON keys): the game, its
     * room code and web address, the invite message's id, the invite state and the game state.
     */
    public static class GameInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String game_id;
        private String name;
        private String roomcode;
        private String game_url;
        private String msg_id;
        private String invite_status;
        private String game_status;
        private String bubble_before;
        private String bubble_after;

        public String getId() {
            return id;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getName() {
            return name;
        }

        public String getRoomcode() {
            return roomcode;
        }

        public void setRoomcode(String roomcode) {
            this.roomcode = roomcode;
        }

        public String getGame_url() {
            return game_url;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public String getInvite_status() {
            return invite_status;
        }

        public void setGame_status(String game_status) {
            this.game_status = game_status;
        }

        public String getBubble_before() {
            return bubble_before;
        }

        public String getBubble_after() {
            return bubble_after;
        }
    }
}
