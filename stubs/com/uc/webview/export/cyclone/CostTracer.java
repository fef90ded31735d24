// Stand-in for the UC WebView SDK (not served; the UC core is not present, the system WebView is used): measures the CPU and wall time since it was made.
package com.uc.webview.export.cyclone;

import android.os.SystemClock;

public final class CostTracer {
    private final long startCpu = SystemClock.currentThreadTimeMillis();
    private final long startElapsed = SystemClock.elapsedRealtime();

    public Long cpuTime() {
        return SystemClock.currentThreadTimeMillis() - startCpu;
    }

    public Long elapsedTime() {
        return SystemClock.elapsedRealtime() - startElapsed;
    }
}
