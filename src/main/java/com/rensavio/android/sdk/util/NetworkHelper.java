/*
 * Reads the active network from the system ConnectivityManager; both checks share one lookup, and
 * each returns false instead of throwing when no context or no active network is found.
 */
package com.rensavio.android.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensavio.android.sdk.app.base.AppContext;

/**
 * The device's network state.
 */
public class NetworkHelper {

    NetworkHelper() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        // A null argument falls back to AppContext.context, so the no-argument checks of
        // NetworkChecker and NetworkUtils work once that is set.
        Context ctx = context != null ? context : AppContext.context;
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** True when the connected network is Wi-Fi. */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi counts only when connected, so a Wi-Fi network that is still connecting gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
