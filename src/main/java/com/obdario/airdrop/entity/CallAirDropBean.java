/*
 * Holds the air drop a call created as read-only String fields with getters: its id, name, level,
 * slogan, chosen delay, gender limit and three timing values. The timing values arrive as text
 * with no unit fixed here, so any countdown built on them must parse them first.
 */
package com.obdario.airdrop.entity;

/**
 * The air drop created by a call: what the room announces and counts down to.
 */
public class CallAirDropBean {

    private String airdrop_id;
    private String name;
    private String level;
    private String airship_slogan;
    private String time_set;
    private String delay_time;
    private String open_time;
    private String expire_time;
    private String gender_limit;

    public String getAirdrop_id() {
        return airdrop_id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }

    public String getAirship_slogan() {
        return airship_slogan;
    }

    public String getTime_set() {
        return time_set;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getGender_limit() {
        return gender_limit;
    }
}
