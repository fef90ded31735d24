// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): an installer jump handler (see a_2).
package com.ss.android.socialbase.appdownloader.d;

import android.content.Context;

public class i extends a_2 {
    public i(Context context, c.i.a.e.a.g.a_2 settings, String target) {
        super(context, settings, target);
    }
}
