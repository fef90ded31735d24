// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): prepares the stats.
package com.uc.webview.export.core.loader.stats;

public final class StatsHelper {
    private StatsHelper() {
    }

    public static void prepare() {
    }
}
