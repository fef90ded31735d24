package com.obdario.util.codec.common;

import android.util.Base64;

/**
 * Base64 decoding of values the server sends encoded (e.g. payment order strings).
 */
public class Decoder {

    /** The bytes of a Base64 text; an empty or malformed text gives no bytes. */
    public static byte[] decode(String text) {
        if (text == null || text.length() == 0) {
            return new byte[0];
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
