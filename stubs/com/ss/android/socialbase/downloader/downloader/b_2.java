// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): the download store (empty here).
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 a(Context context) {
        return INSTANCE;
    }

    public c.i.a.e.a.e.i0 e(int downloadId) {
        return null;
    }
}
