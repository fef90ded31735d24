/*
 * Plain mutable holder that ties a user id to a list row and a numeric state. Callers write and
 * read the three fields through the setters and getters.
 */
package com.obdario.nearby.entity;

/**
 * The voice signature being downloaded or played in the nearby list.
 */
public class FileDownloadBean {
    private String userid;
    private int position;
    /**
     * Defaults to 0 until a caller sets it.
     */
    private int state;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
