package com.rensavio.android.data.db.cache.ext;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.app.base.AppContext;

/**
 * The app's persistent key/value cache: JSON of lists and settings under AppCacheEntity keys, and
 * the per-user extension data ({@link UserCacheExtEntity}) under the user id. Kept in one
 * SharedPreferences file; needs AppContext.context.
 */
public class CacheStore {

    private static final String FILE = "rensavio_app_cache";
    private static final Gson GSON = new Gson();

    private static volatile CacheStore instance;

    private final String fileName;

    protected CacheStore(String fileName) {
        this.fileName = fileName;
    }

    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore(FILE);
                }
            }
        }
        return instance;
    }

    /** The file of the running application (the platform keeps one instance of it). */
    protected SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    // ---- text ----

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** The cached JSON of the key as an AppCacheEntity, or null when nothing is cached. */
    public AppCacheEntity getCache(String key) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        AppCacheEntity entity = new AppCacheEntity();
        entity.setKey(key);
        entity.setJson(json);
        return entity;
    }

    // ---- other values ----

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    // ---- per-user extension data ----

    /**
     * The user's extension data; a new empty one (with the user id) when none is stored yet.
     */
    public UserCacheExtEntity get(String userId) {
        String json = prefs().getString(AppCacheEntity.KEY_USER_CACHE_EXT + userId, null);
        UserCacheExtEntity entity = null;
        if (json != null) {
            try {
                entity = GSON.fromJson(json, UserCacheExtEntity.class);
            } catch (JsonSyntaxException e) {
                entity = null;
            }
        }
        if (entity == null) {
            entity = new UserCacheExtEntity();
            entity.setUserid(userId);
        }
        return entity;
    }

    public void put(String userId, UserCacheExtEntity entity) {
        if (entity == null) {
            remove(AppCacheEntity.KEY_USER_CACHE_EXT + userId);
            return;
        }
        putString(AppCacheEntity.KEY_USER_CACHE_EXT + userId, GSON.toJson(entity));
    }
}
