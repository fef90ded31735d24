package com.rensavio.android.data.cache;

import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * The nearby search choices of the current user (value and display name of each parameter). Values are kept per user: the key is stored as userId + "_" + key in the app cache.
 */
public class AppCacheHelper {

    private static final AppCacheHelper INSTANCE = new AppCacheHelper();

    protected AppCacheHelper() {
    }

    public static AppCacheHelper getInstance() {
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

    /** The stored value, or the default when none. */
    public String getValue(String userId, String key, String defValue) {
        return CacheStore.getInstance().getString(key(userId, key), defValue);
    }

    public void putValue(String userId, String key, String value) {
        saveValue(userId, key, value);
    }
}
