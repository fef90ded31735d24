package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;

/**
 * Runtime permission checks. Several permissions may be given in one string joined by "-" (e.g.
 * "android.permission.CAMERA-android.permission.RECORD_AUDIO"): all must be granted.
 */
public class DebugFlags {

    /** Whether the app holds the location permission (set by the start flow). */
    public static boolean locationPermission;

    private static final String KEY_REQUESTED = "common_key_permission_requested_";

    protected DebugFlags() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return hasPermissions(context, permission);
    }

    public static boolean hasPermissions(Context context, String permissions) {
        if (context == null || permissions == null || permissions.length() == 0) {
            return false;
        }
        for (String permission : permissions.split("-")) {
            if (permission.length() > 0
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermission(Context context, String permission) {
        return hasPermissions(context, permission);
    }

    public static boolean checkPermissions(Context context, String permissions) {
        return hasPermissions(context, permissions);
    }

    /** True when the permission is granted or the app already asked for it once. */
    public static boolean isPermissionRequested(Context context, String permission) {
        return hasPermissions(context, permission)
                || ConfigManager.getInstance().getBoolean(KEY_REQUESTED + permission, false);
    }

    /** Records that the app asked for the permission (the permission screen calls this). */
    public static void markPermissionRequested(String permission) {
        ConfigManager.getInstance().putBoolean(KEY_REQUESTED + permission, true);
    }
}
