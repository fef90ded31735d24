package com.obdario.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** The current time in the given pattern, e.g. "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
