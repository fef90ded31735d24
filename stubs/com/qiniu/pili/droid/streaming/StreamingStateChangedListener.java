// Stand-in for the PLDroid media streaming SDK (a live-streaming host, native): stream state listener.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
