// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): downloader configuration: d() the file-provider host (none).
package com.ss.android.socialbase.appdownloader;

public final class i {
    private static final i INSTANCE = new i();

    private i() {
    }

    public static i n() {
        return INSTANCE;
    }

    public String d() {
        return null;
    }
}
