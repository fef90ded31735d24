/*
 * One shared instance, with no state and no read method: save writes the entity to the CacheStore
 * singleton, using the user id as the key.
 */
package com.rensavio.android.data.db.store.impl;

import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.entity.UserCacheExtEntity;

/**
 * Saves a user's {@link UserCacheExtEntity} in the app cache.
 */
public class UserCacheExtStore {

    private static final UserCacheExtStore INSTANCE = new UserCacheExtStore();

    private UserCacheExtStore() {
    }

    public static UserCacheExtStore getInstance() {
        return INSTANCE;
    }

    public void save(String userId, UserCacheExtEntity entity) {
        CacheStore.getInstance().put(userId, entity);
    }
}
