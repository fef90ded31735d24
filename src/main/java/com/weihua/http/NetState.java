/*
 * Reports connectivity from the active network of the app-wide context, and answers false when the
 * context or the connectivity service is missing.
 */
package com.weihua.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensavio.android.sdk.app.base.AppContext;

/**
 * Whether the device has a network connection.
 */
public class NetState {

    private NetState() {
    }

    /** True when a network is connected (or connecting). */
    public static boolean checkNetConnection() {
        Context context = AppContext.context;
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, so the answer is false.
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isConnected() {
        // Gives the same answer as checkNetConnection.
        return checkNetConnection();
    }
}
