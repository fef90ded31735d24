package com.obdario.common.db;

import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.database.DatabaseProvider;

/**
 * The user databases, as the notification and start code reach them (see DatabaseProvider).
 */
public final class DatabaseManager {

    private static final DatabaseManager instance = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public SQLiteDatabase getDatabase(String userId) {
        return DatabaseProvider.getInstance().getDatabase(userId);
    }
}
