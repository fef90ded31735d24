package com.rensavio.android.sdk.utils.log;

/**
 * Leveled log calls of the live screens; they go through {@link LogUtils}.
 */
public class AiLogger {

    private AiLogger() {
    }

    public static void log(int level, String tag, String group, String msg) {
        LogUtils.log(level, tag, group, msg);
    }
}
