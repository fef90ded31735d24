/*
 * Stores cached JSON entities in a greenDAO table, keyed by a string, through the dao inherited
 * from CacheStore. Lookups take the first row whose Key column matches. Writes go through
 * insertOrReplace, so save first copies the stored row's _id onto the entity to overwrite that
 * row. Database exceptions are sent as crash hints and swallowed, so readers get null instead.
 */
package com.obdario.db;

import core.core.core.core.utils.AppUtils;

import app.helper.CommonHelper;

import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.manager.base.CacheStore;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class AppCacheDao extends CacheStore {

    public AppCacheDao(String id) {
        super(id);
    }

    /**
     * Null input is ignored. An exception from the write is reported as a crash hint and not
     * rethrown, so the caller gets no sign that the write failed.
     */
    public void saveJson(AppCacheEntity jsonData){
        if(jsonData==null){
            return;
        }
        String tag = "NearbyFactory";
        LogUtils.debug(tag, CommonHelper.newBuilderFrom("json:" ).append(jsonData.getJson()).toString());
        LogUtils.debug(tag, "jsonKey:" + jsonData.getKey());

        try {
            dao.insertOrReplace(jsonData);
        } catch (Exception e) {
            AppHelper.postCrashHint(CommonHelper.newBuilderFrom("NearbyFactory insertJsonData").append(e.toString()).toString());
        }
        LogUtils.debug(tag,"");
    }

    public AppCacheEntity getJson(String id){
        try {
            QueryBuilder<AppCacheEntity> queryBuilder = dao.queryBuilder();
            // The Key match is exact. When several rows share a key, only the first one returned
            // by list() is used. Null is returned both when nothing matches and when the query
            // throws.
            queryBuilder.where(AppCacheEntityDao.Properties.Key.eq((Object) id), new WhereCondition[0]);
            List<AppCacheEntity> listEntity = queryBuilder.list();

            if (AppUtils.isNotEmpty(listEntity)) {
                return listEntity.get(0);
            }
        } catch (Exception e) {
            AppHelper.postCrashHint(CommonHelper.concatToBuilder("NearbyFactory getJsonData key:", id, ",").append(e.toString()).toString());
        }
        return null;
    }

    /** The row of the key, or null. */
    public AppCacheEntity findByKey(String key) {
        return getJson(key);
    }

    /** Keeps the entity as the one row of its key. */
    public void save(AppCacheEntity entity) {
        if (entity == null) {
            return;
        }
        // Copying the stored _id onto the entity makes insertOrReplace overwrite that row instead
        // of inserting a second row with the same key.
        AppCacheEntity old = getJson(entity.getKey());
        if (old != null) {
            entity.set_id(old.get_id());
        }
        saveJson(entity);
    }
}
