package com.rensavio.android.data.prefs;

import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * Flags of the live screens. Same operations as {@link CacheStore}, in its own file.
 */
public class PreferenceStore extends CacheStore {

    private static volatile PreferenceStore instance;

    private PreferenceStore() {
        super("rensavio_preference_store");
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }
}
