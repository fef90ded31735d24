package com.rensavio.android.data.db.dao.cache;

import com.rensavio.android.data.cache.AppCacheHelper;

/**
 * Cached gift-wall lists of a user. Values are kept per user: the key is stored as userId + "_" + key in the app cache. It is the per-user app cache of {@link AppCacheHelper} under the name its callers use.
 */
public class CacheDbHelper extends AppCacheHelper {

    private static final CacheDbHelper INSTANCE = new CacheDbHelper();

    private CacheDbHelper() {
    }

    public static CacheDbHelper getInstance() {
        return INSTANCE;
    }

    /** The stored value, "" when none. */
    public String getCache(String userId, String key) {
        return getValue(userId, key);
    }

    public void saveCache(String userId, String key, String value) {
        saveValue(userId, key, value);
    }
}
