package com.obdario.live.sdk.entity;

/**
 * The room a user logs in to on the streaming engine.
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
