package com.obdario.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The top message window of each private chat ("message_dialog" command): the last one the
 * server sent per partner, kept as JSON in the user's own SQLite file (top_message_&lt;userid&gt;.db).
 * All values go into the SQL as parameters.
 */
public class NewchatTopMessageDao {
    private static final String TABLE = "top_message";
    private static final Map<String, NewchatTopMessageDao> INSTANCES = new HashMap<>();

    private final Helper helper;
    private final Gson gson = new Gson();

    private NewchatTopMessageDao(Context context, String userId) {
        helper = new Helper(context, "top_message_" + userId + ".db");
    }

    public static synchronized NewchatTopMessageDao getInstance(String userId) {
        String key = userId == null ? "" : userId;
        NewchatTopMessageDao dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new NewchatTopMessageDao(ApplicationBase.instance, key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    /** Stores the message as the top message of its partner (fromUserid), replacing the old one. */
    public synchronized void save(NewchatTopMessage message) {
        if (message == null || message.getFromUserid() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("fromUserid", message.getFromUserid());
        values.put("json", gson.toJson(message));
        values.put("createTime", System.currentTimeMillis());
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (fromUserid TEXT PRIMARY KEY, json TEXT, createTime INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
