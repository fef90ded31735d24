// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): notification permission check.
package com.ss.android.socialbase.appdownloader.j;

public final class d_2 {
    private d_2() {
    }

    /** Whether notifications may be shown (no context here: false). */
    public static boolean a() {
        return false;
    }
}
