// Stand-in for the NetEase IM SDK's packet buffer (obfuscated packet.c.f): the bytes of a packet.
package com.netease.nimlib.push.packet.c;

public class f {
    private final byte[] bytes;

    public f(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public byte[] a() {
        return bytes;
    }
}
