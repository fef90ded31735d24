package com.rensavio.android.data.db.manager.base;

import com.rensavio.android.data.db.UserDbSessions;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;

/**
 * Base of the stores of per-chat-partner extras (CHAT_USER_EXT_CACHE_ENTITY) in one user
 * database file: gives them the table's DAO.
 */
public class ChatUserExtCacheStore {

    protected final ChatUserExtCacheEntityDao dao;

    public ChatUserExtCacheStore(String dbName) {
        this.dao = (ChatUserExtCacheEntityDao) UserDbSessions.newSession(dbName).getDao(ChatUserExtCacheEntity.class);
    }
}
