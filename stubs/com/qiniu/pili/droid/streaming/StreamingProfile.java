// Stand-in for the PLDroid media streaming SDK (a live-streaming host, native): encoding profile and publish address (kept; nothing is published).
package com.qiniu.pili.droid.streaming;

/**
 * Only the publish URL is stored, after a java.net.URI parse that throws URISyntaxException on
 * malformed text. Every other setter returns this and drops its argument, unlike the PLDroid SDK,
 * which uses them to set the encoding, bitrate and buffering.
 */
public class StreamingProfile {

    public enum ENCODING_ORIENTATION { PORT, LAND }

    public enum EncoderRCModes { QUALITY_PRIORITY, BITRATE_PRIORITY }

    public enum BitrateAdjustMode { Auto, Manual, Disable }

    public enum H264Profile { BASELINE, MAIN, HIGH }

    public static class AudioProfile {
        public final int sampleRate;
        public final int bitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    public static class VideoProfile {
        public final int fps;
        public final int bitrate;
        public final int maxKeyFrameInterval;

        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval) {
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
        }

        /**
         * The H264 profile argument is dropped here, unlike the SDK, which encodes with it.
         */
        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval, H264Profile profile) {
            this(fps, bitrate, maxKeyFrameInterval);
        }
    }

    public static class AVProfile {
        public final VideoProfile videoProfile;
        public final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    public static class SendingBufferProfile {
        public SendingBufferProfile(float low, float high, float durationLimit, long lowThresholdTimeout) {
        }
    }

    /** Live numbers reported to StreamStatusCallback. */
    public static class StreamStatus {
        public int totalAVBitrate;
        public int audioFps;
        public int videoFps;
    }

    private String publishUrl;

    public StreamingProfile setPublishUrl(String url) throws java.net.URISyntaxException {
        publishUrl = new java.net.URI(url).toString();
        return this;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public StreamingProfile setVideoQuality(int quality) {
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enabled) {
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        return this;
    }

    public StreamingProfile setAdaptiveBitrateEnable(boolean enabled) {
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        return this;
    }
}
