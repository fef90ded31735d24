// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): a custom installer jump handler (see a_2).
package com.ss.android.socialbase.appdownloader.d;

import android.content.Context;

import org.json.JSONObject;

public class c_2 extends a_2 {
    public c_2(Context context, c.i.a.e.a.g.a_2 settings, String target, JSONObject config) {
        super(context, settings, target);
    }
}
