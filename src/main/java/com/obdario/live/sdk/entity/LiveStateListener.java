package com.obdario.live.sdk.entity;

/**
 * Reports state changes of a pushed or pulled stream.
 */
public interface LiveStateListener {

    /**
     * @param stream           the stream
     * @param state            its new state
     * @param errorCode        the engine's error code, 0 when none
     * @param errorDescription the engine's details, empty when none
     */
    void onStateChanged(LiveStream stream, StreamState state, int errorCode, String errorDescription);
}
