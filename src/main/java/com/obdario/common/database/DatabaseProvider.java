package com.obdario.common.database;

import android.database.sqlite.SQLiteDatabase;

import com.obdario.control.init.ApplicationBase;

/**
 * Hands out the open database of a user. The same user always gets the same SQLiteDatabase
 * object, so holders can tell by reference whether the current user changed.
 */
public final class DatabaseProvider {

    private static final DatabaseProvider instance = new DatabaseProvider();

    private DatabaseProvider() {
    }

    public static DatabaseProvider getInstance() {
        return instance;
    }

    /** The writable database of the user, "&lt;userId&gt;_users.db". */
    public SQLiteDatabase getDatabase(String userId) {
        return UserDatabaseHelper.getInstance(ApplicationBase.instance, userId).getWritableDatabase();
    }

    /** The same database, named by the user id it belongs to (e.g. the shared "1000000000"). */
    public SQLiteDatabase getDatabaseByName(String name) {
        return getDatabase(name);
    }
}
