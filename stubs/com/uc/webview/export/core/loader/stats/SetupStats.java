// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): setup events and costs (kept in memory).
package com.uc.webview.export.core.loader.stats;

import java.util.ArrayList;
import java.util.List;

public final class SetupStats {
    private static final List<long[]> RECORDS = new ArrayList<>();

    private SetupStats() {
    }

    public static synchronized void addEvent(int id) {
        RECORDS.add(new long[]{id, System.currentTimeMillis()});
    }

    public static synchronized void addCost(int id, long cost) {
        RECORDS.add(new long[]{id, cost});
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
