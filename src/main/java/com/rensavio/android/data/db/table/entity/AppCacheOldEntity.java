package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Stored row of APP_CACHE_OLD_ENTITY (no caller reads a column beyond these).
 */
public class AppCacheOldEntity extends DBEntity {

    private Long _id;

    public AppCacheOldEntity() {
    }

    public AppCacheOldEntity(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
