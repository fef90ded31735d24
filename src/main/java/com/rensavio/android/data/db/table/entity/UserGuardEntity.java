package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Stored row of USER_GUARD_ENTITY (no caller reads a column beyond these).
 */
public class UserGuardEntity extends DBEntity {

    private Long _id;

    public UserGuardEntity() {
    }

    public UserGuardEntity(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
