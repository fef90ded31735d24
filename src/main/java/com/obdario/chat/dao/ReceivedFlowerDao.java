package com.obdario.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The flowers the user received: one row per received flower, who sent it and when, in the
 * user's own database. All values go into the SQL as parameters.
 */
public class ReceivedFlowerDao {
    private static final String TABLE = "received_flower";

    private final SQLiteDatabase db;

    public ReceivedFlowerDao(SQLiteDatabase db, Context context) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, fromUserid TEXT, createTime INTEGER)");
    }

    /** Records a flower received from the user now. */
    public void addRecord(String fromUserId) {
        ContentValues values = new ContentValues();
        values.put("fromUserid", fromUserId);
        values.put("createTime", System.currentTimeMillis());
        db.insert(TABLE, null, values);
    }
}
