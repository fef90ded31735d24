package com.rensavio.android.sdk.utils;

/**
 * Text checks of the SDK layer.
 */
public class StringUtil {

    private StringUtil() {
    }

    /** True when the text holds at least one character. */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
