package com.rensavio.obdario.commonlibrary.preference;

import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * Per-user flags and timestamps of the chat panel and search screens. Same operations as
 * {@link CacheStore}, in its own file.
 */
public class PreferenceHelper extends CacheStore {

    private static volatile PreferenceHelper instance;

    private PreferenceHelper() {
        super("rensavio_preference_helper");
    }

    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper();
                }
            }
        }
        return instance;
    }

    public void setIntValue(String key, int value) {
        putInt(key, value);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }
}
