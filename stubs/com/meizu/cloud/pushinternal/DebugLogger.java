// Stand-in for the Meizu push SDK logger (a push host): to logcat.
package com.meizu.cloud.pushinternal;

import android.util.Log;

public final class DebugLogger {
    private DebugLogger() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
