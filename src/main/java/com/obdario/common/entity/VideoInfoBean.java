/*
 * Holds the width, height and rotation of a video as ints that start at 0 and are set one by one.
 */
package com.obdario.common.entity;

/**
 * The size and rotation of a video file.
 */
public class VideoInfoBean {

    private int videoWidth;
    private int videoHeight;
    /**
     * Stored as given, with no range check.
     */
    private int videoRotation;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
    }
}
