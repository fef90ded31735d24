// Stand-in for the PLDroid RTC streaming SDK (an RTC/live host, native): conference state listener.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCConferenceStateChangedListener {
    void onConferenceStateChanged(RTCConferenceState state, int extra);
}
