package com.weihua.tools;

/**
 * String checks and conversions of the SIP/IM layer.
 */
public class StringUtil {

    private StringUtil() {
    }

    /** True for null, "" or "null". */
    public static boolean stringEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    public static boolean stringNotEmpty(String str) {
        return !stringEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return stringEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return !stringEmpty(str);
    }

    /** The integer value of the text, 0 when it is empty or not a number. */
    public static int cInt(String str) {
        if (stringEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(str.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
