// Stand-in for the PLDroid media streaming SDK (a live-streaming host, native): frame capture answer (the stand-in never captures: it answers null).
package com.qiniu.pili.droid.streaming;

import android.graphics.Bitmap;

public interface FrameCapturedCallback {
    void onFrameCaptured(Bitmap bitmap);
}
