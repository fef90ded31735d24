package com.rensavio.android.data.db.table.audio;

import com.rensavio.android.data.db.dao.room.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;

/**
 * The chat-room voice messages the user has played; see {@link RoomMessageDao}.
 */
public class VoiceRecordDao {

    private static final VoiceRecordDao INSTANCE = new VoiceRecordDao();

    private VoiceRecordDao() {
    }

    public static VoiceRecordDao getInstance() {
        return INSTANCE;
    }

    /** The record of the message, or null when it was not played. */
    public RoomMessageEntity findByMsgId(String msgId) {
        return RoomMessageDao.getInstance().query(msgId);
    }
}
