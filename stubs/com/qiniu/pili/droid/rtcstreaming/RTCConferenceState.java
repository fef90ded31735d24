// Stand-in for the PLDroid RTC streaming SDK (an RTC/live host, native): conference states, in the SDK's declaration order (callers switch on the ordinal).
package com.qiniu.pili.droid.rtcstreaming;

public enum RTCConferenceState {
    READY,
    RECONNECTING,
    RECONNECTED,
    RECONNECT_FAIL,
    VIDEO_PUBLISH_FAILED,
    VIDEO_PUBLISH_SUCCESS,
    USER_JOINED_AGAIN,
    USER_KICKOUT_BY_HOST,
    OPEN_CAMERA_FAIL,
    OPEN_MICROPHONE_FAIL,
    AUDIO_PUBLISH_FAILED,
    AUDIO_PUBLISH_SUCCESS
}
