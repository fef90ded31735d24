/*
 * Wraps one private SharedPreferences file in a lazily created singleton with typed getters and
 * setters. getInstance builds it once. Each setter opens its own editor and saves with apply,
 * which writes to disk asynchronously, but a read in this process right after a write already sees
 * the new value.
 */
package com.weihua.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's main key/value store (login state, user switches, cached user fields), one
 * SharedPreferences file for the whole process.
 */
public class SharePreferenceHelp {

    private static final String PREFS_NAME = "weihua_share_prefs";

    /**
     * It is volatile so that a thread skipping the lock still sees a fully built instance, which
     * the double-checked locking in getInstance relies on.
     */
    private static volatile SharePreferenceHelp instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SharePreferenceHelp(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The single store; the first call keeps the application context of the given context.
     */
    public static SharePreferenceHelp getInstance(Context context) {
        // The first check runs without the lock, so calls after creation don't synchronize. The
        // second check inside the lock stops two first callers from each making an instance.
        if (instance == null) {
            synchronized (SharePreferenceHelp.class) {
                if (instance == null) {
                    // Keeping the application context instead of the caller's avoids holding an
                    // Activity for the life of the process; if it is null, the given context is
                    // used.
                    Context app = context.getApplicationContext();
                    instance = new SharePreferenceHelp(app != null ? app : context);
                }
            }
        }
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getStringValue(String key) {
        return prefs.getString(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Stores three string settings in one edit (the login keeps area, user name and password). */
    public void setStringValue(String key1, String value1, String key2, String value2, String key3, String value3) {
        // A single apply for all three keys stores the values together rather than one by one.
        prefs.edit().putString(key1, value1).putString(key2, value2).putString(key3, value3).apply();
    }

    public int getIntValue(String key) {
        // A missing key reads as 0. A key stored with another type makes SharedPreferences throw
        // ClassCastException.
        return prefs.getInt(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLongValue(String key) {
        return prefs.getLong(key, 0L);
    }

    public long getLongValue(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
