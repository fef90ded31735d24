package com.rensavio.android.data.db.dao.room;

import com.rensavio.android.data.db.UserDbSessions;
import com.rensavio.android.data.db.greendao.RoomMessageEntityDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * The chat-room messages the logged-in user has opened (e.g. voice messages listened to), by
 * message id, in the user's database.
 */
public class RoomMessageDao {

    private static final RoomMessageDao INSTANCE = new RoomMessageDao();

    private RoomMessageDao() {
    }

    public static RoomMessageDao getInstance() {
        return INSTANCE;
    }

    private static RoomMessageEntityDao dao() {
        return (RoomMessageEntityDao) UserDbSessions.newSession(UserSession.getInstance().getDbPath())
                .getDao(RoomMessageEntity.class);
    }

    /** The row of the message, or null. */
    public RoomMessageEntity query(String msgId) {
        if (msgId == null) {
            return null;
        }
        return dao().queryBuilder().where(RoomMessageEntityDao.Properties.MsgId.eq(msgId)).limit(1).unique();
    }

    public void insert(RoomMessageEntity entity) {
        if (entity != null) {
            dao().insert(entity);
        }
    }
}
