// Stand-in for the PLDroid media streaming SDK's internal logger (obfuscated b.e; a streaming host):
// c(tag, msg) logs at info level to logcat.
package com.qiniu.pili.droid.streaming.b;

import android.util.Log;

public class e {
    public void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
