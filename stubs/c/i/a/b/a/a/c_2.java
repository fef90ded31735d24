// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): the ad download model: F() uses the global settings, B() its own settings.
package c.i.a.b.a.a;

import org.json.JSONObject;

public class c_2 implements c.i.a.a.a.d.d_2 {
    private JSONObject settings;

    public boolean F() {
        return settings == null;
    }

    public JSONObject B() {
        return settings;
    }
}
