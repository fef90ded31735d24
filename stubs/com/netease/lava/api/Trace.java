// Stand-in for the NetEase RTC trace log (an RTC host): to logcat.
package com.netease.lava.api;

import android.util.Log;

public final class Trace {
    private Trace() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
