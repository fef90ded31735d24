// Stand-in for the Tencent open SDK's utility (obfuscated k): i(text) is the text's UTF-8 bytes.
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

public final class k {
    private k() {
    }

    public static byte[] i(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}
