package com.obdario.chat.entity;

import com.iliaohl.R;

import java.io.Serializable;

/**
 * A mini-game of a private chat: the server's answer for it (data), the game itself as carried in
 * a message's ext (Game) and its outcome (Result).
 */
public class GameEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private Game data;

    public Game getData() {
        return data;
    }

    /**
     * One game invite or round, fields named as the JSON keys: gamestatus "0" invited, "1"
     * refused, "2" accepted/playing, "3" cancelled/expired, "4" ended, "6" over; gametime is the
     * invite's time limit in seconds; bubble_before and bubble_after are the pictures shown
     * before and after the game.
     */
    public static class Game implements Serializable {
        private static final long serialVersionUID = 1L;

        private String game_id;
        private String name;
        private String url;
        private String room_code;
        private String gametype;
        private String gamestatus;
        private String gametime;
        private String createtime;
        private String bubble_before;
        private String bubble_after;
        private String otherId;
        private String is_game_match;
        private Result result;

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getGameName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getRoom_code() {
            return room_code;
        }

        public void setRoom_code(String room_code) {
            this.room_code = room_code;
        }

        public String getGametype() {
            return gametype;
        }

        public void setGametype(String gametype) {
            this.gametype = gametype;
        }

        public String getGamestatus() {
            return gamestatus;
        }

        public void setGamestatus(String gamestatus) {
            this.gamestatus = gamestatus;
        }

        public String getGametime() {
            return gametime;
        }

        public void setGametime(String gametime) {
            this.gametime = gametime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getBubble_before() {
            return bubble_before;
        }

        public void setBubble_before(String bubble_before) {
            this.bubble_before = bubble_before;
        }

        public String getBubble_after() {
            return bubble_after;
        }

        public void setBubble_after(String bubble_after) {
            this.bubble_after = bubble_after;
        }

        public void setOtherId(String otherId) {
            this.otherId = otherId;
        }

        public void setIs_game_match(String is_game_match) {
            this.is_game_match = is_game_match;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        /**
         * The built-in picture of the game's bubble when no picture came with it: the lively one
         * while the game is open (invited, playing, ended), the grey one once it was refused or
         * cancelled.
         */
        public int getGameImage(boolean open) {
            return open ? R.drawable.chat_game_bubble_on : R.drawable.chat_game_bubble_off;
        }
    }

    /**
     * The outcome of a game: who won.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;

        private String winId;

        public String getWinId() {
            return winId;
        }

        public void setWinId(String winId) {
            this.winId = winId;
        }
    }
}
