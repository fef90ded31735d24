package com.obdario.common.util;

/**
 * Null-safe text checks (see {@link StringUtils}).
 */
public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return StringUtils.nullToEmpty(s);
    }

    public static String safeString(String s) {
        return StringUtils.nullToEmpty(s);
    }
}
