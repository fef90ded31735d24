package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * An air drop (a timed gift drop in a chat room or live room), fields named as the server's JSON keys:
 * who called it (call_nickname, call_avatar), when it opens and expires, which gender may grab it,
 * and its status ("1" falling, "2" open ...). played marks a drop whose animation was shown.
 */
public class AirDropEntity implements Serializable, Comparable<AirDropEntity> {

    private static final long serialVersionUID = 1L;

    private String open_time;
    private String gender_limit;
    private String call_nickname;
    private String name;
    private String airdrop_id;
    private String status;
    private String airship_slogan;
    private String level;
    private String call_avatar;
    private String expire_time;
    private String delay_time;
    private boolean played;

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getGender_limit() {
        return gender_limit;
    }

    public void setGender_limit(String gender_limit) {
        this.gender_limit = gender_limit;
    }

    public String getCall_nickname() {
        return call_nickname;
    }

    public void setCall_nickname(String call_nickname) {
        this.call_nickname = call_nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAirdrop_id() {
        return airdrop_id;
    }

    public void setAirdrop_id(String airdrop_id) {
        this.airdrop_id = airdrop_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAirship_slogan() {
        return airship_slogan;
    }

    public void setAirship_slogan(String airship_slogan) {
        this.airship_slogan = airship_slogan;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCall_avatar() {
        return call_avatar;
    }

    public void setCall_avatar(String call_avatar) {
        this.call_avatar = call_avatar;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    /**
     * Drops are ordered by the time they open, the earliest first; a drop without a time comes
     * last.
     */
    @Override
    public int compareTo(AirDropEntity other) {
        return Long.compare(openTime(this), openTime(other));
    }

    private static long openTime(AirDropEntity entity) {
        try {
            return Long.parseLong(entity.open_time);
        } catch (NumberFormatException | NullPointerException e) {
            return Long.MAX_VALUE;
        }
    }
}
