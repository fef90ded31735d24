package com.obdario.usercache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdario.user.model.UserBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's recorded behaviours towards other users (table user_behavior of the
 * user's database): which users the message list may clear.
 */
public class UserBehaviorDao {

    private static final String TABLE = "user_behavior";

    private final SQLiteDatabase database;

    public UserBehaviorDao(SQLiteDatabase database, Context context) {
        this.database = database;
        database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, to_userid TEXT, type TEXT, time INTEGER)");
    }

    /** Every recorded behaviour, oldest first. */
    public List<UserBehavior> getAll() {
        List<UserBehavior> list = new ArrayList<>();
        Cursor c = database.query(TABLE, new String[]{"to_userid", "type", "time"}, null, null, null, null, "_id ASC");
        try {
            while (c.moveToNext()) {
                UserBehavior b = new UserBehavior();
                b.setToUserId(c.getString(0));
                b.setType(c.getString(1));
                b.setTime(c.getLong(2));
                list.add(b);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Forgets the behaviours towards one user. */
    public void deleteByUserId(String userId) {
        database.delete(TABLE, "to_userid=?", new String[]{userId == null ? "" : userId});
    }

    /**
     * Ends this DAO's use of the database. The database itself stays open: it is shared by
     * every store of the user (DatabaseProvider).
     */
    public void close() {
    }
}
