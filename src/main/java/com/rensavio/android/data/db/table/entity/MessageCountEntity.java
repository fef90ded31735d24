package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Stored row of MESSAGE_COUNT_ENTITY (no caller reads a column beyond these).
 */
public class MessageCountEntity extends DBEntity {

    private Long _id;

    public MessageCountEntity() {
    }

    public MessageCountEntity(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
