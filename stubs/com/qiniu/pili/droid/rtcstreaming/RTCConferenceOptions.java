// Stand-in for the PLDroid RTC streaming SDK (an RTC/live host, native): conference options (kept).
package com.qiniu.pili.droid.rtcstreaming;

public class RTCConferenceOptions {

    public enum VIDEO_ENCODING_SIZE_RATIO { RATIO_4_3, RATIO_16_9 }

    public enum VIDEO_ENCODING_ORIENTATION { PORT, LAND }

    private static final int[][] SIZES_4_3 = {{240, 320}, {480, 640}};
    private static final int[][] SIZES_16_9 = {{368, 640}, {720, 1280}};

    private VIDEO_ENCODING_SIZE_RATIO ratio = VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9;
    private int sizeLevel;

    public RTCConferenceOptions setVideoEncodingSizeRatio(VIDEO_ENCODING_SIZE_RATIO ratio) {
        this.ratio = ratio;
        return this;
    }

    public RTCConferenceOptions setVideoEncodingSizeLevel(int level) {
        sizeLevel = Math.max(0, Math.min(1, level));
        return this;
    }

    public RTCConferenceOptions setVideoEncodingOrientation(VIDEO_ENCODING_ORIENTATION orientation) {
        return this;
    }

    public RTCConferenceOptions setVideoBitrateRange(int min, int max) {
        return this;
    }

    public RTCConferenceOptions setVideoEncodingFps(int fps) {
        return this;
    }

    public RTCConferenceOptions setHWCodecEnabled(boolean enabled) {
        return this;
    }

    /** Width of the encoded video for the chosen ratio and level (portrait). */
    public int getVideoEncodingWidth() {
        return (ratio == VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3 ? SIZES_4_3 : SIZES_16_9)[sizeLevel][0];
    }

    /** Height of the encoded video for the chosen ratio and level (portrait). */
    public int getVideoEncodingHeight() {
        return (ratio == VIDEO_ENCODING_SIZE_RATIO.RATIO_4_3 ? SIZES_4_3 : SIZES_16_9)[sizeLevel][1];
    }
}
