// Stand-in for the app fork's PictureSelector VideoConfig: the allowed video length in seconds.
package com.luck.picture.lib.config;

public class VideoConfig {
    public final int minSeconds;
    public final int maxSeconds;

    public VideoConfig(int minSeconds, int maxSeconds) {
        this.minSeconds = minSeconds;
        this.maxSeconds = maxSeconds;
    }
}
