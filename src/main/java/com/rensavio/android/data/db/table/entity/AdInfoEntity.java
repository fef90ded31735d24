package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Stored row of AD_INFO_ENTITY (no caller reads a column beyond these).
 */
public class AdInfoEntity extends DBEntity {

    private Long _id;

    public AdInfoEntity() {
    }

    public AdInfoEntity(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
