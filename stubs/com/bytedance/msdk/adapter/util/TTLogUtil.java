// Stand-in for the ad mediation SDK's log-tag helper (an ads host).
package com.bytedance.msdk.adapter.util;

public final class TTLogUtil {
    private TTLogUtil() {
    }

    /** The SDK's second-level tag for a name. */
    public static String getTagSecondLevel(String tag) {
        return "TTMediationSDK_" + tag;
    }
}
