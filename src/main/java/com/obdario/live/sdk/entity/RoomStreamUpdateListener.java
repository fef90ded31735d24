package com.obdario.live.sdk.entity;

import java.util.List;

/**
 * Reports streams added to or removed from the logged-in room.
 */
public interface RoomStreamUpdateListener {

    void onRoomStreamUpdate(RoomStreamState state, List<LiveStream> streams);
}
