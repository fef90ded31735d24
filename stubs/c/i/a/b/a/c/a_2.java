// Stand-in for the ad downloader SDK internals (a download host; obfuscated names as the app calls them): a download action's info.
package c.i.a.b.a.c;

import org.json.JSONObject;

public class a_2 {
    private int downloadId;
    private boolean useGlobalSettings;
    private JSONObject settings;
    private boolean invokeFromBackground;
    private String openUrl;

    /** the download id (0: none) */
    public int s() {
        return downloadId;
    }

    /** whether the global settings apply */
    public boolean c() {
        return useGlobalSettings;
    }

    /** own settings */
    public JSONObject r() {
        return settings;
    }

    /** whether the app may be opened from the background */
    public boolean q() {
        return invokeFromBackground;
    }

    /** the open url */
    public String f() {
        return openUrl;
    }
}
