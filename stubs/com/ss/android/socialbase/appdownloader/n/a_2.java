// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): one anti-hijack report item.
package com.ss.android.socialbase.appdownloader.n;

public class a_2 {
    private final int status;
    private final String detail;

    public a_2(int status, String detail) {
        this.status = status;
        this.detail = detail;
    }

    public int a() {
        return status;
    }

    public String b() {
        return detail;
    }
}
