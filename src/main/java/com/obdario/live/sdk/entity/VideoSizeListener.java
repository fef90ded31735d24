package com.obdario.live.sdk.entity;

/**
 * Reports the size of the render surface and of the played video.
 */
public interface VideoSizeListener {

    void onSurfaceSizeChanged(int width, int height);

    void onVideoSizeChanged(int width, int height);
}
