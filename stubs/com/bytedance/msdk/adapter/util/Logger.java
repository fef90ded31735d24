// Stand-in for the ad mediation SDK's logger (an ads host): to logcat.
package com.bytedance.msdk.adapter.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
