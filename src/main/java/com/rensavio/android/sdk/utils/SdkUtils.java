package com.rensavio.android.sdk.utils;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * Small helpers of the SDK layer: text checks and int settings.
 */
public class SdkUtils {

    private SdkUtils() {
    }

    public static boolean isNotEmpty(String str) {
        return !AppHelper.isNullOrEmptyString(str);
    }

    public static int getInt(String key, int defValue) {
        return AppHelper.getIntPref(key, defValue);
    }

    public static void putInt(String key, int value) {
        AppHelper.putIntPref(key, value);
    }
}
