package com.obdario.publish.config;

/**
 * Upload state shared by the publish flow and the screens that list unsent posts.
 */
public class UploadConfig {

    /**
     * Number of video posts being uploaded now. A stored video post found while none is running
     * was left unsent (the upload was stopped) and is marked failed.
     */
    public static int videoUploadCount = 0;

    private UploadConfig() {
    }
}
