// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): the UC media player; without the UC core there are no settings.
package com.uc.webview.export.core;

import android.content.Context;

import com.uc.webview.export.core.interfaces.MediaSettings;

public final class MediaManager {
    private static long optionFlags;

    private MediaManager() {
    }

    public static void setOptionFlags(long flags) {
        optionFlags |= flags;
    }

    public static void prepare() {
    }

    public static void init(Context context) {
    }

    public static MediaSettings getSettings() {
        return null;
    }
}
