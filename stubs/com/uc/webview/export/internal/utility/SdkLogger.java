// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): SDK log (to logcat).
package com.uc.webview.export.internal.utility;

import android.util.Log;

public final class SdkLogger {
    private SdkLogger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
