// Stand-in for the UC WebView SDK setup (not served; the UC core is not present, the system WebView is used): the setup configuration (system core, no UC core).
package com.uc.webview.export.internal.setup;

import android.content.Context;

import java.util.Map;

public final class SetupConfig {
    public static Context context;
    public static boolean forceUseSystemCore = true;
    public static boolean enableLocation;
    public static boolean ucCoreEnabled;
    public static boolean videoHardwareAcceleratedSupported;
    public static Map<String, Object> options;
    private static int setupMode;

    private SetupConfig() {
    }

    public static int getSetupMode() {
        return setupMode;
    }

    /** Setup events (5: core loaded); nobody listens here. */
    public static void notifyEvent(int event, Object[] args) {
    }
}
