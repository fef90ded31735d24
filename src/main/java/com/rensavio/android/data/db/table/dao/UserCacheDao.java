package com.rensavio.android.data.db.table.dao;

import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * Cached server answers of a user's detail page (user info, medals, certification). Values are kept per user: the key is stored as userId + "_" + key in the app cache.
 */
public class UserCacheDao {

    private static final UserCacheDao INSTANCE = new UserCacheDao();

    private UserCacheDao() {
    }

    public static UserCacheDao getInstance() {
        return INSTANCE;
    }

    private static String key(String userId, String key) {
        return "USER_CACHE_" + userId + "_" + key;
    }

    /** The stored value, "" when none. */
    public String query(String userId, String key) {
        return CacheStore.getInstance().getString(key(userId, key), "");
    }

    public void save(String userId, String key, String value) {
        CacheStore.getInstance().putString(key(userId, key), value);
    }
}
