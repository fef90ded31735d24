// Stand-in for the NetEase IM SDK's packet reader (obfuscated packet.c.d_2): a(packet) is a copy of the packet's bytes.
package com.netease.nimlib.push.packet.c;

public final class d_2 {
    private d_2() {
    }

    public static byte[] a(f packet) {
        return packet == null ? new byte[0] : packet.a().clone();
    }
}
