package com.rensavio.android.data.db.table.cache;

import com.rensavio.android.data.cache.AppCacheHelper;

/**
 * Cached server answers of user pages (medal list, ...). Values are kept per user: the key is stored as userId + "_" + key in the app cache. It is the per-user app cache of {@link AppCacheHelper} under the name its callers use.
 */
public class CacheDataDao extends AppCacheHelper {

    private static final CacheDataDao INSTANCE = new CacheDataDao();

    private CacheDataDao() {
    }

    public static CacheDataDao getInstance() {
        return INSTANCE;
    }
}
