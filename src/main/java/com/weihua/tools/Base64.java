package com.weihua.tools;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, as the IM messages carry their bodies.
 */
public class Base64 {

    private Base64() {
    }

    public static String encodeToString(String text, int flags) {
        if (text == null) {
            return "";
        }
        return android.util.Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), flags);
    }

    /** The decoded text, or "error" when the input is not valid Base64. */
    public static String decodeStr(String encoded, int flags) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(android.util.Base64.decode(encoded, flags), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "error";
        }
    }
}
