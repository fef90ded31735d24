package com.rensavio.android.sdk.utils.log;

/**
 * Log calls of the SDK layer (player and call set-up); they go through {@link LogUtils}.
 */
public class SdkLogger {

    private SdkLogger() {
    }

    public static void debug(String tag, String msg) {
        LogUtils.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtils.info(tag, msg);
    }
}
