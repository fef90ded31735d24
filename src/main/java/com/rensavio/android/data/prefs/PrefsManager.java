package com.rensavio.android.data.prefs;

import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * Flags of the live screens. Same operations as {@link CacheStore}, in the preference store's
 * file.
 */
public class PrefsManager extends CacheStore {

    private static volatile PrefsManager instance;

    private PrefsManager() {
        super("rensavio_preference_store");
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }
}
