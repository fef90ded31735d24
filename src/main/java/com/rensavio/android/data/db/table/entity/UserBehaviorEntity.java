package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Stored row of USER_BEHAVIOR_ENTITY (no caller reads a column beyond these).
 */
public class UserBehaviorEntity extends DBEntity {

    private Long _id;

    public UserBehaviorEntity() {
    }

    public UserBehaviorEntity(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
