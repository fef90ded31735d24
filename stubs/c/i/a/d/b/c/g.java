// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): the task info store (no downloads here, so none is found).
package c.i.a.d.b.c;

import c.i.a.b.a.c.b_2;

public final class g {
    private static final g INSTANCE = new g();

    private g() {
    }

    public static g c() {
        return INSTANCE;
    }

    public b_2 a(int downloadId) {
        return null;
    }
}
