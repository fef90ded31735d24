/*
 * Pairs a row id with a message id string, settable by constructor or setters without checks.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Stored row of ROOM_MESSAGE_ENTITY, with the fields its callers read and write.
 */
public class RoomMessageEntity extends DBEntity {

    private Long _id;
    private String msgId;

    public RoomMessageEntity() {
    }

    /**
     * Both arguments may be null; the boxed Long _id accepts null, which is also what the
     * no-argument constructor leaves in place.
     */
    public RoomMessageEntity(Long _id, String msgId) {
        this._id = _id;
        this.msgId = msgId;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
