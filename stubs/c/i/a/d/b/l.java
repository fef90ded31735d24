// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): the downloader's global state: context a() (none here), settings i() (empty), background-invoke support k().
package c.i.a.d.b;

import android.content.Context;

import org.json.JSONObject;

public final class l {
    private static final JSONObject SETTINGS = new JSONObject();
    private static final Support SUPPORT = new Support();

    private l() {
    }

    public static Context a() {
        return null;
    }

    public static JSONObject i() {
        return SETTINGS;
    }

    public static Support k() {
        return SUPPORT;
    }

    /** Whether the app can be opened from the background (not here). */
    public static final class Support {
        public boolean a() {
            return false;
        }
    }
}
