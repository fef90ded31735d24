// Stand-in for the PLDroid RTC streaming SDK (an RTC/live host, native): start-conference answer.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCStartConferenceCallback {
    void onStartConferenceSuccess();

    void onStartConferenceFailed(int errorCode);
}
