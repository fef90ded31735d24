package com.obdario.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.nearby.entity.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash and full-screen ads the server announced, in the ads table of the given database:
 * one row per ad id with its show_front mode and the ad as JSON (id, timestamp, failtime,
 * start and end times, ad_tag...).
 */
public class AdInfoDao {
    private static final String TABLE = "ads";
    private static final Gson GSON = new Gson();

    private final SQLiteDatabase database;

    public AdInfoDao(SQLiteDatabase database, Context context) {
        this.database = database;
        prepare();
    }

    /** Creates the ads table when it does not exist yet. */
    public void prepare() {
        if (database != null) {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (id TEXT PRIMARY KEY, show_front TEXT, json TEXT)");
        }
    }

    private static String showFrontOf(JsonObject json) {
        JsonElement e = json.get("show_front");
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Adds or replaces the ad under its id. */
    public void insert(AdInfo info) {
        if (database == null || info == null || info.getId() == null) {
            return;
        }
        JsonObject json = GSON.toJsonTree(info).getAsJsonObject();
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("show_front", showFrontOf(json));
        values.put("json", json.toString());
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void save(AdInfo info) {
        insert(info);
    }

    public void update(AdInfo info) {
        insert(info);
    }

    public void updateAd(AdInfo info) {
        insert(info);
    }

    /** The ad with the id, or null. */
    public AdInfo queryById(String id) {
        if (database == null || id == null) {
            return null;
        }
        Cursor cursor = database.query(TABLE, new String[]{"json"}, "id=?", new String[]{id}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return GSON.fromJson(cursor.getString(0), AdInfo.class);
            }
        } catch (Exception e) {
            // A damaged row reads as no ad.
        } finally {
            cursor.close();
        }
        return null;
    }

    /** The ads of the given show_front mode, oldest row first. */
    public List<AdInfo> queryAds(String showFront) {
        List<AdInfo> list = new ArrayList<AdInfo>();
        if (database == null) {
            return list;
        }
        Cursor cursor = database.query(TABLE, new String[]{"json"}, "show_front=?",
                new String[]{showFront == null ? "" : showFront}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                try {
                    list.add(GSON.fromJson(cursor.getString(0), AdInfo.class));
                } catch (Exception e) {
                    // A damaged row is skipped.
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Records that the ad failed to show, with the time (seconds) in its failtime. */
    public void markAdFailed(String id) {
        if (database == null || id == null) {
            return;
        }
        Cursor cursor = database.query(TABLE, new String[]{"json"}, "id=?", new String[]{id}, null, null, null);
        String stored = null;
        try {
            if (cursor.moveToFirst()) {
                stored = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        if (stored == null) {
            return;
        }
        JsonObject json = new JsonParser().parse(stored).getAsJsonObject();
        json.addProperty("failtime", String.valueOf(System.currentTimeMillis() / 1000));
        ContentValues values = new ContentValues();
        values.put("json", json.toString());
        database.update(TABLE, values, "id=?", new String[]{id});
    }

    public void deleteById(String id) {
        if (database != null && id != null) {
            database.delete(TABLE, "id=?", new String[]{id});
        }
    }

    public void deleteAd(String id) {
        deleteById(id);
    }

    /** Removes every ad. */
    public void clear() {
        if (database != null) {
            database.delete(TABLE, null, null);
        }
    }
}
