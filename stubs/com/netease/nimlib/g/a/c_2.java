// Stand-in for the NetEase IM SDK's URL helper (obfuscated g.a.c_2): a(text) is the text URL-encoded (UTF-8).
package com.netease.nimlib.g.a;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class c_2 {
    private c_2() {
    }

    public static String a(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
