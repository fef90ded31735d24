// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): ROM checks: b() vivo, c() oppo (from Build.MANUFACTURER).
package com.ss.android.socialbase.appdownloader.l;

import android.os.Build;

public final class d_2 {
    private d_2() {
    }

    public static boolean b() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean c() {
        String m = Build.MANUFACTURER;
        return "oppo".equalsIgnoreCase(m) || "oneplus".equalsIgnoreCase(m) || "realme".equalsIgnoreCase(m);
    }
}
