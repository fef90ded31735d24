/*
 * Checks a set of runtime permissions, packed into one dash-joined string, against what the app
 * has been granted.
 */
package com.obdario.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks runtime permissions.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * True when every permission is granted.
     *
     * @param permissions permission names joined with "-", e.g.
     *                    "android.permission.CAMERA-android.permission.RECORD_AUDIO"
     */
    public static boolean hasPermissions(Context context, String permissions) {
        // A null or empty string asks for nothing, so it counts as granted.
        if (permissions == null || permissions.length() == 0) {
            return true;
        }
        for (String permission : permissions.split("-")) {
            // Empty pieces, as from "a--b" or a trailing dash, are skipped, and the first
            // permission not granted ends the check with false.
            if (permission.length() > 0
                    && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
