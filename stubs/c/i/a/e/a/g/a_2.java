// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): download settings read from a JSON object (empty when none).
package c.i.a.e.a.g;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class a_2 {
    private final JSONObject json;

    private a_2(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public static a_2 a(JSONObject json) {
        return new a_2(json);
    }

    /** The settings of a download; none are stored here, so the defaults. */
    public static a_2 a(int downloadId) {
        return c();
    }

    public static a_2 a(DownloadInfo info) {
        return c();
    }

    /** The default (empty) settings. */
    public static a_2 c() {
        return new a_2(null);
    }

    public int a(String key, int defValue) {
        return json.optInt(key, defValue);
    }

    public JSONArray c(String key) {
        return json.optJSONArray(key);
    }
}
