// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): unknown-source install check.
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.os.Build;

public final class f_2 {
    private f_2() {
    }

    /** Whether this app may install packages. */
    public static boolean a(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }
}
