// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): the downloader's context (none here).
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

public final class f {
    private f() {
    }

    public static Context n() {
        return null;
    }
}
