package com.rensavio.android.sdk.utils.log;

/**
 * Short log calls of the user-info and nearby screens; they go through {@link LogUtils}.
 */
public class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    public static void logWithTitle(int level, String tag, String title, String msg) {
        LogUtils.log(level, tag, title, msg);
    }
}
