package com.rensavio.android.sdk.common;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * Flags of the app's default preferences.
 */
public class SharedPrefs {

    private SharedPrefs() {
    }

    public static void putBoolean(String key, boolean value) {
        AppHelper.saveBooleanPref(key, value);
    }
}
