package com.rensavio.android.data.db.manager.base;

import com.rensavio.android.data.db.UserDbSessions;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;

/**
 * Base of the stores of cached JSON (APP_CACHE_ENTITY) in one user database file: gives them
 * the table's DAO.
 */
public class CacheStore {

    protected final AppCacheEntityDao dao;

    public CacheStore(String dbName) {
        this.dao = (AppCacheEntityDao) UserDbSessions.newSession(dbName).getDao(AppCacheEntity.class);
    }
}
