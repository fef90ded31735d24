/*
 * Forwards each call to StringUtils, so the aliases give identical results: empty means null, ""
 * or the text "null", and parsing yields 0 for absent or non-numeric values.
 */
package com.obdario.common.util;

/**
 * Null-safe text checks and lenient number parsing (see {@link StringUtils}).
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean stringEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean stringNotEmpty(CharSequence s) {
        return !StringUtils.isEmpty(s);
    }

    public static boolean isEmpty(CharSequence s) {
        return StringUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !StringUtils.isEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return StringUtils.nullToEmpty(s);
    }

    public static int toInt(Object o) {
        return StringUtils.toInt(o);
    }

    public static int getInteger(Object o) {
        return StringUtils.toInt(o);
    }

    public static int toNumber(Object o) {
        return StringUtils.toInt(o);
    }

    public static int parseNumber(Object o) {
        return StringUtils.toInt(o);
    }

    /**
     * Always boxes a value, never returning null, so absent input gives Integer 0.
     */
    public static Integer parseInteger(Object o) {
        return StringUtils.toInteger(o);
    }

    public static long toLong(Object o) {
        return StringUtils.toLong(o);
    }

    public static long parseLong(Object o) {
        return StringUtils.toLong(o);
    }
}
