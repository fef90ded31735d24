package com.obdario.live.sdk.entity;

import java.util.List;

/**
 * Receives the streams that were added to or removed from the room.
 */
public interface RoomStreamUpdateListener {
    void onRoomStreamUpdate(RoomStreamState state, List<LiveStream> streams);
}
