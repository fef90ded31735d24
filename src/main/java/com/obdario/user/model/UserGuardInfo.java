/*
 * Carries one guard angel's server fields as strings, read-only through getters, plus the nested
 * nobility rank and one local animation flag. The server fields have no setters, so only
 * deserialization or reflection fills them, while screens change animPlay through its setter. Java
 * serialization writes the server fields and the nested MyNobilityInfo but skips animPlay.
 */
package com.obdario.user.model;

import java.io.Serializable;

/**
 * A guard angel of a user (watch_angle, angel_info, guard list rows).
 */
public class UserGuardInfo implements Serializable {

    /**
     * Kept at 1 so Java-serialized copies written before a compatible field change can still be
     * read back.
     */
    private static final long serialVersionUID = 1L;

    private String userid;
    private String nickname;
    private String avatar;
    private String age;
    private String gender;
    private String anonymity;
    private String friendly;
    private String friendly_num;
    private String next_friendly;
    private String is_angel;
    private String is_red;
    private String is_baopeng;
    private String status;
    private String watch_type;
    private String watch_name;
    private String watch_honor;
    private String watch_honor_level;
    private String watch_days;
    private String watchlist_invisible;
    private String button_text;
    /**
     * A nested object, not a string; it must stay Serializable for this class's serialization to
     * succeed, and it is null until filled.
     */
    private MyNobilityInfo nobility_info;
    /** Whether the guard animation still has to play (1), played, or is off (-1): local state. */
    private transient int animPlay;

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getAnonymity() {
        return anonymity;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getFriendly_num() {
        return friendly_num;
    }

    public String getNext_friendly() {
        return next_friendly;
    }

    public String getIs_angel() {
        return is_angel;
    }

    public String getIs_red() {
        return is_red;
    }

    public String getIs_baopeng() {
        return is_baopeng;
    }

    public String getStatus() {
        return status;
    }

    public String getWatch_type() {
        return watch_type;
    }

    public String getWatch_name() {
        return watch_name;
    }

    public String getWatch_honor() {
        return watch_honor;
    }

    public String getWatch_honor_level() {
        return watch_honor_level;
    }

    public String getWatch_days() {
        return watch_days;
    }

    public String getWatchlist_invisible() {
        return watchlist_invisible;
    }

    public String getButton_text() {
        return button_text;
    }

    public MyNobilityInfo getNobility_info() {
        return nobility_info;
    }

    /**
     * Reads 0 on a new object and after deserialization, because the field is transient and has no
     * initializer.
     */
    public int getAnimPlay() {
        return animPlay;
    }

    public void setAnimPlay(int animPlay) {
        this.animPlay = animPlay;
    }
}
