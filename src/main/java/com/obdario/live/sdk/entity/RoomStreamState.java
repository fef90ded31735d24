package com.obdario.live.sdk.entity;

/**
 * Whether streams were added to or removed from a room.
 */
public enum RoomStreamState {
    ADD,
    DELETE
}
