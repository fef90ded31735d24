package com.rensavio.android.data.db.dao.accost;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rensavio.android.data.db.cache.ext.CacheStore;

/**
 * The accosts the user sent (when, which kind, to whom), per user database (name), kept (as a
 * JSON array) in the app cache.
 */
public class AccostRecordDao {

    private static final Gson GSON = new Gson();

    private final String key;

    public AccostRecordDao(String dbName) {
        this.key = "KEY_ACCOST_RECORDS_" + dbName;
    }

    /** Adds one accost of the type to the user at the time (ms). */
    public synchronized void saveRecord(long time, String type, String userid) {
        JsonArray records;
        try {
            records = JsonParser.parseString(CacheStore.getInstance().getString(key, "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            records = new JsonArray();
        }
        JsonObject record = new JsonObject();
        record.addProperty("time", time);
        record.addProperty("type", type);
        record.addProperty("userid", userid);
        records.add(record);
        CacheStore.getInstance().putString(key, GSON.toJson(records));
    }
}
