package com.rensavio.android.sdk.util;

/**
 * Text checks of the SDK layer.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** True for null, "", blank text or "null". */
    public static boolean isNullOrEmptyString(String str) {
        return AppHelper.isNullOrEmptyString(str);
    }

    /** The text, "" for null. */
    public static String getNotNullString(String str) {
        return str == null ? "" : str;
    }
}
