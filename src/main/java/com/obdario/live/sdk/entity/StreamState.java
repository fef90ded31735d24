package com.obdario.live.sdk.entity;

/**
 * The state of a pushed or played stream, as the streaming engine reports it. The order matters:
 * the live pages compare ordinals.
 */
public enum StreamState {
    DISCONNECT,
    CONNECTING,
    RECONNECTING,
    RECONNECTED,
    CONNECTED,
    FIRSTFRAME,
    ERROR
}
