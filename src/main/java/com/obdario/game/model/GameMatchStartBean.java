package com.obdario.game.model;

import java.io.Serializable;

/**
 * The server's message that a quick game match was found.
 */
public class GameMatchStartBean implements Serializable {
    private String userid;
    private String game_id;
    private String roomcode;
    private String msg_id;

    public String getUserid() {
        return userid;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getRoomcode() {
        return roomcode;
    }

    public String getMsg_id() {
        return msg_id;
    }
}
