// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): a handler that opens a finished download in a ROM's installer; none can here (a() false).
package com.ss.android.socialbase.appdownloader.d;

import android.content.Context;

public abstract class a_2 {
    protected final Context context;
    protected final c.i.a.e.a.g.a_2 settings;
    protected final String target;

    protected a_2(Context context, c.i.a.e.a.g.a_2 settings, String target) {
        this.context = context;
        this.settings = settings;
        this.target = target;
    }

    /** Tries to open; false when it cannot. */
    public boolean a() {
        return false;
    }
}
