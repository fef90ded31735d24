// Stand-in for the PLDroid media streaming SDK (a live-streaming host, native): preview frame listener.
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
