package com.obdario.live.sdk.entity;

/**
 * Receives the size of the video being played.
 */
public interface VideoSizeListener {
    void onVideoSizeChanged(int width, int height);
}
