package com.rensavio.android.data.db.table.cache;

import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * Cached server answers of user pages (medal list, ...). Values are kept per user: the key is stored as userId + "_" + key in the app cache.
 */
public class CacheDataDao {

    private static final CacheDataDao INSTANCE = new CacheDataDao();

    private CacheDataDao() {
    }

    public static CacheDataDao getInstance() {
        return INSTANCE;
    }

    private static String key(String userId, String key) {
        return "USER_CACHE_" + userId + "_" + key;
    }

    /** The stored value, "" when none. */
    public String getValue(String userId, String key) {
        return CacheStore.getInstance().getString(key(userId, key), "");
    }

    public void saveValue(String userId, String key, String value) {
        CacheStore.getInstance().putString(key(userId, key), value);
    }
}
