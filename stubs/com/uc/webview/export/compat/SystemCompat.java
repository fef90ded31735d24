// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): whether the system WebView can be used.
package com.uc.webview.export.compat;

public final class SystemCompat {
    private SystemCompat() {
    }

    public static boolean isSupported() {
        return true;
    }
}
