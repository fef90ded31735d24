// Stand-in for the PLDroid RTC streaming SDK (an RTC/live host, native): user join/leave listener.
package com.qiniu.pili.droid.rtcstreaming;

public interface RTCUserEventListener {
    void onUserJoinConference(String remoteUserId);

    void onUserLeaveConference(String remoteUserId);
}
