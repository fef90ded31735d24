package com.obdario.airdrop.entity.request;

/**
 * What calling an air drop sends: the room, the chosen gift pack, the delay before it opens and
 * who may grab it.
 */
public class CallAirDropRequest {
    private String roomid;
    private String airdrop_id;
    private String time_set;
    private String gender_limit;

    public CallAirDropRequest(String roomid, String airdrop_id, String time_set, String gender_limit) {
        this.roomid = roomid;
        this.airdrop_id = airdrop_id;
        this.time_set = time_set;
        this.gender_limit = gender_limit;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getAirdrop_id() {
        return airdrop_id;
    }

    public String getTime_set() {
        return time_set;
    }

    public String getGender_limit() {
        return gender_limit;
    }
}
