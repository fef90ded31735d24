package com.obdario.airdrop.entity.request;

/**
 * What calling an air drop sends: the room and its kind ("1" family chat, "2" other chat room,
 * "3" live room), the chosen gift pack, the delay before it opens and who may grab it.
 */
public class CallAirDropRequest {
    private String roomid;
    private String type;
    private String airdrop_id;
    private String time_set;
    private String gender_limit;

    public CallAirDropRequest(String roomid, String type, String airdrop_id, String time_set, String gender_limit) {
        this.roomid = roomid;
        this.type = type;
        this.airdrop_id = airdrop_id;
        this.time_set = time_set;
        this.gender_limit = gender_limit;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getType() {
        return type;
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
