package com.obdario.pay.alipay.util;

import android.util.Base64;

/**
 * The signed Alipay order the server sends comes Base64-encoded; this gives back its bytes
 * (the order string handed to the payment SDK). A malformed value gives no bytes.
 */
public final class SignDecoder {

    private SignDecoder() {
    }

    public static byte[] decode(String value) {
        if (value == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
