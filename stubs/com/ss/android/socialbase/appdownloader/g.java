// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): content Uri of a finished download (the file's own Uri here).
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class g {
    private g() {
    }

    public static Uri a(int downloadId, c.i.a.e.a.e.i0 record, Context context, String authority, File file) {
        return Uri.fromFile(file);
    }
}
