package com.rensavio.android.sdk.utils.log;

/**
 * Log calls that build their message in a StringBuilder; they go through {@link LogUtils}.
 */
public class LogHelper {

    private LogHelper() {
    }

    public static void log(int level, String tag, String group, String msg) {
        LogUtils.log(level, tag, group, msg);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends the value to the builder and logs the whole line under the tag. Level 5 and above
     * counts as debug output: it reaches logcat only.
     */
    public static String appendAndLog(StringBuilder builder, Object value, int level, String tag) {
        String line = builder.append(value).toString();
        if (level >= 5) {
            LogUtils.debug(tag, line);
        } else {
            LogUtils.log(level, tag, "", line);
        }
        return line;
    }
}
