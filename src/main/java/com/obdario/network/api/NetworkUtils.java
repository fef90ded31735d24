/*
 * Network state checks on the application context, the device's MAC address and the session id
 * of this process run.
 */
package com.obdario.network.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdario.control.init.ApplicationBase;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class NetworkUtils {

    private static String sSessionId;

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Whether a network is up. connectedOnly true requires it to be connected; false also
     * accepts a network that is still connecting.
     */
    public static boolean isNetworkAvailable(boolean connectedOnly) {
        NetworkInfo info = getActiveNetwork(ApplicationBase.instance);
        if (info == null) {
            return false;
        }
        return connectedOnly ? info.isConnected() : info.isConnectedOrConnecting();
    }

    /** Whether a network is connected. */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(true);
    }

    /** Whether a network is connected, seen from the given context. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable(true);
    }

    public static boolean isConnected() {
        return isNetworkAvailable(true);
    }

    public static boolean isConnected(boolean connectedOnly) {
        return isNetworkAvailable(connectedOnly);
    }

    public static boolean isAvailable() {
        return isNetworkAvailable(true);
    }

    public static boolean isAvailable(boolean connectedOnly) {
        return isNetworkAvailable(connectedOnly);
    }

    public static boolean checkNetwork(boolean connectedOnly) {
        return isNetworkAvailable(connectedOnly);
    }

    /** The hardware address of the first network interface that has one, as aa:bb:..., or "". */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // No readable interface.
        }
        return "";
    }

    /** A random id made once per process run, sent with the init data. */
    public static synchronized String getSessionId() {
        if (sSessionId == null) {
            sSessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sSessionId;
    }
}
