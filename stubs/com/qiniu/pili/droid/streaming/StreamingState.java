// Stand-in for the PLDroid media streaming SDK (a live-streaming host, native): streaming states, in the SDK's declaration order (callers switch on the ordinal).
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    UNKNOWN,
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    OPEN_CAMERA_FAIL,
    DISCONNECTED,
    TORCH_INFO,
    SENDING_BUFFER_EMPTY,
    SENDING_BUFFER_FULL,
    AUDIO_RECORDING_FAIL,
    NO_SUPPORTED_PREVIEW_SIZE,
    CAMERA_SWITCHED
}
