package com.obdario.live.sdk.entity;

/**
 * Who enters which live room: the room id and the user id.
 */
public class LiveRoomIdentity {
    private final String roomId;
    private final String userId;

    public LiveRoomIdentity(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }
}
