// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): records a stats event.
package com.uc.webview.export.core.impl.stats;

import com.uc.webview.export.core.loader.stats.SetupStats;

public final class StatsTask {
    private StatsTask() {
    }

    public static void record(int id) {
        SetupStats.addEvent(id);
    }
}
