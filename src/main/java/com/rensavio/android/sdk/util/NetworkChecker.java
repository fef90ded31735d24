package com.rensavio.android.sdk.util;

import android.content.Context;

/**
 * Whether the device has a network; see {@link NetworkHelper}.
 */
public class NetworkChecker {

    private NetworkChecker() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkHelper.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable() {
        return NetworkHelper.isNetworkAvailable(null);
    }
}
