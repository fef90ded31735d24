/*
 * Identifiers of this device sent with login and registration. Ids the system keeps from apps
 * (IMEI, IMSI without the phone-state permission, or on Android 10 and later) come back empty;
 * udid and deviceId are the Android id, stable for this app on this device.
 */
package com.obdario.control.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.obdario.control.init.ApplicationBase;

/**
 * Each method returns an empty string or false, never null, when the context, the telephony
 * service, the permission or the system value is missing.
 */
public class DeviceInfo {

    /**
     * Null until the Application has set its context, in which case every method falls back to ""
     * or false.
     */
    private static Context context() {
        return ApplicationBase.appContext;
    }

    private static TelephonyManager telephony() {
        Context context = context();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * IMEI and IMSI are read only below Android 10 and only with READ_PHONE_STATE granted;
     * otherwise both return "".
     */
    private static boolean canReadPhoneState() {
        Context context = context();
        return context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        TelephonyManager tm = telephony();
        if (tm == null || !canReadPhoneState()) {
            return "";
        }
        try {
            // getImei exists from Android 8; older systems give the same id through getDeviceId.
            String id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        TelephonyManager tm = telephony();
        if (tm == null || !canReadPhoneState()) {
            return "";
        }
        try {
            String id = tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getUdid() {
        Context context = context();
        if (context == null) {
            return "";
        }
        // The Android id, which deviceId also returns.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceId() {
        return getUdid();
    }

    public static boolean hasSim() {
        TelephonyManager tm = telephony();
        // True only for a ready SIM; an absent, locked or not-yet-ready SIM gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getAppVersion() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            // The version name of this app's own package, or "" when it is not set.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
