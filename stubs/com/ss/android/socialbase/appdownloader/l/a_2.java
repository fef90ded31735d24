// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): anti-hijack report of a config (none here).
package com.ss.android.socialbase.appdownloader.l;

public final class a_2 {
    private a_2() {
    }

    public static com.ss.android.socialbase.appdownloader.n.a_2 a(String config) {
        return null;
    }
}
