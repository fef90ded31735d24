// Stand-in for the ad mediation SDK (an ads host): SDK entry: the config is always there, so ads are asked for at once (and answer no fill).
package com.bytedance.msdk.api;

import android.content.Context;

public final class TTMediationAdSdk {
    private TTMediationAdSdk() {
    }

    public static void initialize(Context context, TTAdConfig config) {
    }

    public static boolean configLoadSuccess() {
        return true;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
    }
}
