package com.obdario.live.sdk.entity;

/**
 * One stream of a live room: its id, the CDN address it is also pushed to or played from, and the
 * network to play it over. Built with LiveStreamInfoBuilder.
 */
public class LiveStream {
    private final String streamId;
    private final String cdnUrl;
    private final StreamMode streamMode;

    private LiveStream(LiveStreamInfoBuilder builder) {
        this.streamId = builder.streamId;
        this.cdnUrl = builder.cdnUrl;
        this.streamMode = builder.streamMode;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public StreamMode getStreamMode() {
        return streamMode;
    }

    /**
     * Builds a LiveStream.
     */
    public static class LiveStreamInfoBuilder {
        private String streamId;
        private String cdnUrl;
        private StreamMode streamMode;

        public LiveStreamInfoBuilder setStreamId(String streamId) {
            this.streamId = streamId;
            return this;
        }



        public LiveStream build() {
            return new LiveStream(this);
        }
    }
}
