package com.rensavio.android.data.prefs;

import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * Flags of the live screens. Same operations as {@link CacheStore}, in the preference store's
 * file.
 */
public class SharedPrefsHelper extends CacheStore {

    private static volatile SharedPrefsHelper instance;

    private SharedPrefsHelper() {
        super("rensavio_preference_store");
    }

    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsHelper.class) {
                if (instance == null) {
                    instance = new SharedPrefsHelper();
                }
            }
        }
        return instance;
    }
}
