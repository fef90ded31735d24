package com.obdario.live.sdk.entity;

/**
 * Receives the state changes of a stream: the stream, its new state, the engine's error code and
 * the engine's extra text.
 */
public interface LiveStateListener {
    void onStateChanged(LiveStream liveStream, StreamState streamState, int errorCode, String msg);
}
