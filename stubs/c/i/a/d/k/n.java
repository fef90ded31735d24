// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): JSON helper.
package c.i.a.d.k;

import org.json.JSONException;
import org.json.JSONObject;

public final class n {
    private n() {
    }

    /** Puts the value, ignoring a bad key. */
    public static void a(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
