package com.obdario.live.sdk.entity;

/**
 * State of a pushed or pulled stream, reported by the streaming engine. Listeners switch on the
 * ordinal, so the order is fixed: 0 disconnected, 1 connecting, 2 reconnecting, 3 reconnected,
 * 4 first frame shown, 5 connected, 6 failed.
 */
public enum StreamState {
    DISCONNECT,
    CONNECTING,
    RECONNECTING,
    RECONNECTED,
    FIRSTFRAME,
    CONNECTED,
    ERROR
}
