/*
 * Keeps the set of user ids in table special_follow of one owner's database, and answers whether
 * an id is in it or removes one. getInstance holds one DAO for the owner last asked for; asking
 * for another owner replaces it with a DAO on that owner's database, which creates the table there
 * if it is absent.
 */
package com.obdario.userdata.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.common.database.DatabaseProvider;

/**
 * The users the current user follows specially (table special_follow of the user's database).
 */
public class SpecialFollowDao {

    private static final String TABLE = "special_follow";

    private static SpecialFollowDao instance;
    private static String instanceUserId;

    private final SQLiteDatabase database;

    private SpecialFollowDao(SQLiteDatabase database) {
        this.database = database;
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (userid TEXT PRIMARY KEY, time INTEGER)");
    }

    /** The store of the given (current) user. */
    public static synchronized SpecialFollowDao getInstance(String ownerId) {
        // A null owner is never reused: instanceUserId stays null, so the next call builds a new
        // DAO again.
        if (instance == null || instanceUserId == null || !instanceUserId.equals(ownerId)) {
            instance = new SpecialFollowDao(DatabaseProvider.getInstance().getDatabase(ownerId));
            instanceUserId = ownerId;
        }
        return instance;
    }

    public boolean contains(String userId) {
        Cursor c = database.query(TABLE, new String[]{"userid"}, "userid=?", new String[]{userId == null ? "" : userId},
                null, null, null);
        try {
            // True when a row matches; userid is the primary key, so at most one row can.
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void remove(String userId) {
        database.delete(TABLE, "userid=?", new String[]{userId == null ? "" : userId});
    }
}
