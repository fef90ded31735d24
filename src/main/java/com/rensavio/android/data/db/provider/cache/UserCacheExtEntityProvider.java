package com.rensavio.android.data.db.provider.cache;

import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.entity.UserCacheExtEntity;

/**
 * Reads and saves a user's {@link UserCacheExtEntity} in the app cache.
 */
public class UserCacheExtEntityProvider {

    private static final UserCacheExtEntityProvider INSTANCE = new UserCacheExtEntityProvider();

    private UserCacheExtEntityProvider() {
    }

    public static UserCacheExtEntityProvider getInstance() {
        return INSTANCE;
    }

    /** The user's extension data; a new empty one when none is stored. */
    public UserCacheExtEntity query(String userId) {
        return CacheStore.getInstance().get(userId);
    }

    public void save(String userId, UserCacheExtEntity entity) {
        CacheStore.getInstance().put(userId, entity);
    }
}
