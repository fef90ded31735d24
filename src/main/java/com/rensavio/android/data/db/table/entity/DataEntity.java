/*
 * Plain holder of a DATA_ENTITY row with only a boxed id. The id is set through the one-argument
 * constructor or set_id, and is null when left unset.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Row of table DATA_ENTITY.
 */
public class DataEntity extends DBEntity {

    private Long _id;

    public DataEntity() {
    }

    public DataEntity(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
