/*
 * Durations for display, e.g. the length of a voice recording.
 */
package com.obdario.control.util;

import java.util.Locale;

public class TimeUtils {

    /** seconds as "mm:ss", e.g. 75 gives "01:15"; negative values count as 0. */
    public static String formatElapsed(long seconds) {
        long s = Math.max(0L, seconds);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Same format; the recorder passes whole seconds already divided from its milliseconds. */
    public static String formatMillis(long seconds) {
        return formatElapsed(seconds);
    }
}
