package com.obdario.live.sdk.entity;

/**
 * One stream of a live room, made with {@link LiveStreamInfoBuilder}.
 */
public class LiveStream {

    private String streamId;
    private String roomId;
    private String cdnUrl;
    private StreamMode streamMode;

    private LiveStream() {
    }

    public String getStreamId() {
        return streamId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public StreamMode getStreamMode() {
        return streamMode;
    }

    /**
     * Builds a {@link LiveStream}. Without a stream id the room id is used, since a room's anchor
     * pushes under the room id.
     */
    public static class LiveStreamInfoBuilder {

        private String streamId;
        private String roomId;
        private StreamMode mode;

        public LiveStreamInfoBuilder setStreamId(String streamId) {
            this.streamId = streamId;
            return this;
        }

        public LiveStreamInfoBuilder streamId(String streamId) {
            return setStreamId(streamId);
        }

        public LiveStreamInfoBuilder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public LiveStreamInfoBuilder setMode(StreamMode mode) {
            this.mode = mode;
            return this;
        }

        public LiveStream build() {
            LiveStream stream = new LiveStream();
            stream.roomId = roomId;
            stream.streamId = streamId != null ? streamId : roomId;
            stream.streamMode = mode;
            return stream;
        }
    }
}
