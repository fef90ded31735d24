// Stand-in for the PLDroid media streaming SDK (a live-streaming host, native): stream status listener.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
