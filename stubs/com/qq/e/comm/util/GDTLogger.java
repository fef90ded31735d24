// Stand-in for the Tencent ads SDK logger (an ads host): to logcat.
package com.qq.e.comm.util;

import android.util.Log;

public final class GDTLogger {
    private GDTLogger() {
    }

    public static void e(String msg) {
        Log.e("GDTLogger", msg);
    }
}
