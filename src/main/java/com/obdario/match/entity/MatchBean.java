package com.obdario.match.entity;

import java.io.Serializable;

/**
 * The match switches of the server's init config (match_enable, video_match_enable).
 */
public class MatchBean implements Serializable {

    private int match_enable;
    private int video_match_enable;

    public void setMatch_enable(int match_enable) {
        this.match_enable = match_enable;
    }

    public void setVideo_match_enable(int video_match_enable) {
        this.video_match_enable = video_match_enable;
    }
}
