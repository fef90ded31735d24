// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): the state of the web core.
package com.uc.webview.export.core;

import com.uc.webview.export.core.api.CoreProvider;

public final class CoreState {
    public static CoreProvider coreProvider;
    public static int setupMode;
    private static int coreType;

    private CoreState() {
    }

    public static void setCoreType(int type) {
        coreType = type;
    }

    public static int getCoreType() {
        return coreType;
    }
}
