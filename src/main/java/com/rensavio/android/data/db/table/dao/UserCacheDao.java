package com.rensavio.android.data.db.table.dao;

import com.rensavio.android.data.cache.AppCacheHelper;

/**
 * Cached server answers of a user's detail page (user info, medals, certification). Values are kept per user: the key is stored as userId + "_" + key in the app cache. It is the per-user app cache of {@link AppCacheHelper} under the name its callers use.
 */
public class UserCacheDao extends AppCacheHelper {

    private static final UserCacheDao INSTANCE = new UserCacheDao();

    private UserCacheDao() {
    }

    public static UserCacheDao getInstance() {
        return INSTANCE;
    }

    /** The stored value, "" when none. */
    public String query(String userId, String key) {
        return getValue(userId, key);
    }

    public void save(String userId, String key, String value) {
        saveValue(userId, key, value);
    }
}
