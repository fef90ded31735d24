// Stand-in for the Aliyun player SDK (a video playback host, native): one track of the media.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    private String vodDefinition;
    private int videoWidth;
    private int videoHeight;

    public String getVodDefinition() {
        return vodDefinition;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
