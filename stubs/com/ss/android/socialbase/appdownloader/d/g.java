// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): an installer jump handler with a content Uri and name (see a_2).
package com.ss.android.socialbase.appdownloader.d;

import android.content.Context;

public class g extends a_2 {
    public g(Context context, c.i.a.e.a.g.a_2 settings, String target, String contentUri, String name) {
        super(context, settings, target);
    }
}
