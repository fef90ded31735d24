package com.obdario.dynamic.entity;

import android.widget.FrameLayout;

/**
 * A video dynamic visible in a list: its position, the frame the player goes into, how far the
 * frame is from the top of the list and the video's URL. Used to pick which video plays.
 */
public class DynamciBean {
    private Integer     position;
    private FrameLayout view;
    private int         y;
    private String      videoUrl;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public FrameLayout getView() {
        return view;
    }

    public void setView(FrameLayout view) {
        this.view = view;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
