package com.obdario.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveAnimBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The gift and car animations (zip packages) of one logged-in user and how far each got: state 0
 * still to download, 1 downloaded and unpacked. tag is the animation-list time the state was
 * written under. Kept in the user's own SQLite file (live_anim_&lt;userid&gt;.db). All values go
 * into the SQL as parameters.
 */
public class LiveAnimDao {

    private static final String TABLE = "live_anim";
    private static final Map<String, LiveAnimDao> INSTANCES = new HashMap<>();

    private final Helper helper;

    private LiveAnimDao(Context context, String userId) {
        helper = new Helper(context, "live_anim_" + userId + ".db");
    }

    public static synchronized LiveAnimDao getInstance(String userId) {
        String key = userId == null ? "" : userId;
        LiveAnimDao dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new LiveAnimDao(ApplicationBase.instance, key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    /** Every stored animation, in the order stored. */
    public synchronized ArrayList<LiveAnimBean> getAll() {
        ArrayList<LiveAnimBean> list = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"id", "type", "anim_zip", "state"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                LiveAnimBean bean = new LiveAnimBean();
                bean.id = cursor.getString(0);
                bean.type = cursor.getString(1);
                bean.anim_zip = cursor.getString(2);
                bean.state = cursor.getInt(3);
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Stores the download state of one animation under the list time tag. */
    public synchronized void updateState(String id, String tag, int state) {
        ContentValues values = new ContentValues();
        values.put("state", state);
        values.put("tag", tag);
        helper.getWritableDatabase().update(TABLE, values, "id=?", new String[]{id});
    }

    /** Removes one animation. */
    public synchronized void delete(String id) {
        helper.getWritableDatabase().delete(TABLE, "id=?", new String[]{id});
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT UNIQUE, type TEXT,"
                    + " anim_zip TEXT, state INTEGER, tag TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
