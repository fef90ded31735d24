package com.obdario.game.model;

import java.io.Serializable;

/**
 * The result an H5 game reports at its end: both players, their scores, the winner and why the
 * game ended.
 */
public class GameH5ResultData implements Serializable {
    private String msg_id;
    private String from_user;
    private String to_user;
    private String from_score;
    private String to_score;
    private String winner;
    private String reason_code;
    private String today_games;

    public String getMsg_id() {
        return msg_id;
    }

    public String getFrom_user() {
        return from_user;
    }

    public String getTo_user() {
        return to_user;
    }

    public String getFrom_score() {
        return from_score;
    }

    public String getTo_score() {
        return to_score;
    }

    public String getWinner() {
        return winner;
    }

    public String getReason_code() {
        return reason_code;
    }

    public String getToday_games() {
        return today_games;
    }
}
