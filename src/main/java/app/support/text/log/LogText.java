/*
 * Callers start a line with builder, and appendAndLog adds one last value and writes the whole
 * text under the given tag.
 */
package app.support.text.log;

import com.rensavio.android.sdk.utils.log.LogUtils;

/**
 * Builds a log line and writes it.
 */
public class LogText {

    private LogText() {
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder().append(start);
    }

    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        LogUtils.log(tag, sb.append(value).toString());
    }
}
