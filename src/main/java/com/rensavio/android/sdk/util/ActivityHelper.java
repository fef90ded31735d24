package com.rensavio.android.sdk.util;

import android.app.Activity;

/**
 * Activity state checks.
 */
public class ActivityHelper {

    private ActivityHelper() {
    }

    /** True when the activity exists and is neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
