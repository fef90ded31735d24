package com.obdario.live.streaming.view.record;

/**
 * The picture of a screen recording: the size it is recorded at.
 */
public class VideoSource {

    final int width;
    final int height;

    public VideoSource(int width, int height) {
        // encoders want even sizes
        this.width = width & ~1;
        this.height = height & ~1;
    }
}
