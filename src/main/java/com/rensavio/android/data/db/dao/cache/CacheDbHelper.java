package com.rensavio.android.data.db.dao.cache;

import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * Cached gift-wall lists of a user. Values are kept per user: the key is stored as userId + "_" + key in the app cache.
 */
public class CacheDbHelper {

    private static final CacheDbHelper INSTANCE = new CacheDbHelper();

    private CacheDbHelper() {
    }

    public static CacheDbHelper getInstance() {
        return INSTANCE;
    }

    private static String key(String userId, String key) {
        return "USER_CACHE_" + userId + "_" + key;
    }

    /** The stored value, "" when none. */
    public String getCache(String userId, String key) {
        return CacheStore.getInstance().getString(key(userId, key), "");
    }

    public void saveCache(String userId, String key, String value) {
        CacheStore.getInstance().putString(key(userId, key), value);
    }
}
