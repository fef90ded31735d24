/*
 * Keeps the library's settings in one SharedPreferences file, through a single instance that is
 * created lazily. Each value type has get and put methods; the many alternative names all go to
 * the same preference calls. Every write uses apply, so later reads in the process see it at once
 * while the disk write finishes in the background. Only getValue(userId, key, defValue) reads
 * elsewhere, from AppCacheHelper's per-user store. Subclasses can use the protected constructor to
 * keep their own file.
 */
package com.rensavio.obdario.commonlibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.rensavio.android.data.cache.AppCacheHelper;
import com.rensavio.android.sdk.app.base.AppContext;

/**
 * Persistent configuration of the library modules: server switches, per-user flags and
 * timestamps, the login id and token (see UserSession). Backed by one SharedPreferences file of
 * the application context; needs AppContext.context set before the first call.
 */
public class ConfigManager {

    /**
     * The file of the shared instance; a subclass that passes the same name reads and writes the
     * same preferences.
     */
    private static final String PREFS_NAME = "rensavio_config";

    /**
     * Volatile so that a thread passing the unlocked null check never sees an instance that is
     * only partly built.
     */
    private static volatile ConfigManager instance;

    private final SharedPreferences prefs;

    private ConfigManager(Context context) {
        this(context, PREFS_NAME);
    }

    /** A configuration store in its own preferences file (for subclasses). */
    protected ConfigManager(Context context, String fileName) {
        // Android returns one SharedPreferences object per file name in a process, so instances
        // using the same name share their values.
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager(AppContext.context);
                }
            }
        }
        return instance;
    }

    // ---- strings ----

    public String getString(String key) {
        // A missing key gives "", not null; pass null to the two-argument form to tell "missing"
        // from "empty".
        return prefs.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getStringOrDefault(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getConfigString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getStringValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** A value kept for the user (see AppCacheHelper.putValue). */
    public String getValue(String userId, String key, String defValue) {
        // Reads a different store, keyed by user as well, so a value saved with putString is not
        // found here, and the reverse.
        return AppCacheHelper.getInstance().getValue(userId, key, defValue);
    }

    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public String getValue(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply returns at once and reports no disk failure; use commit elsewhere if the write
        // must be confirmed.
        prefs.edit().putString(key, value).apply();
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void setConfigString(String key, String value) {
        putString(key, value);
    }

    public void saveConfig(String key, String value) {
        putString(key, value);
    }

    // ---- booleans ----

    public boolean getBoolean(String key) {
        // A missing key reads as false; the same holds for 0 in the int and long readers.
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    // ---- ints ----

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        // If the key holds another type, for example a string written by putString,
        // SharedPreferences throws ClassCastException instead of returning the default.
        return prefs.getInt(key, defValue);
    }

    public int getIntValue(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    // ---- longs ----

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public long getLongValue(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        // After removal, every reader returns its default for the key again.
        prefs.edit().remove(key).apply();
    }
}
