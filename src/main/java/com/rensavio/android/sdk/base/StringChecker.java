package com.rensavio.android.sdk.base;

/**
 * Text checks of the SDK layer.
 */
public class StringChecker {

    private StringChecker() {
    }

    /** True for null, "" or "null". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }
}
