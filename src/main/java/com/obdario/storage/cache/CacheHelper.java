package com.obdario.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-user cache of server replies kept as text under a key (gift lists, product lists,
 * intimacy list, sign-in info...), plus two fixed slots: the CCC config (the after-login popup
 * config) and the chat-room list. One cache (one preferences file) per user id.
 */
public class CacheHelper {
    private static final Map<String, CacheHelper> INSTANCES = new HashMap<String, CacheHelper>();
    private static final String KEY_CCC_CONFIG = "KEY_CCC_CONFIG";
    private static final String KEY_CHAT_ROOM_LIST = "KEY_CHAT_ROOM_LIST";

    private final SharedPreferences prefs;

    private CacheHelper(String userId) {
        prefs = ApplicationBase.instance.getSharedPreferences("cache_" + userId, Context.MODE_PRIVATE);
    }

    /** The cache of the given user (an empty id gives the cache of no user). */
    public static synchronized CacheHelper getInstance(String userId) {
        String id = userId == null ? "" : userId;
        CacheHelper cache = INSTANCES.get(id);
        if (cache == null) {
            cache = new CacheHelper(id);
            INSTANCES.put(id, cache);
        }
        return cache;
    }

    public static CacheHelper forUser(String userId) {
        return getInstance(userId);
    }

    public static CacheHelper getUserCache(String userId) {
        return getInstance(userId);
    }

    public static CacheHelper getCache(String userId) {
        return getInstance(userId);
    }

    /** The text cached under the key, or null. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String get(String key) {
        return getString(key);
    }

    public String getAsString(String key) {
        return getString(key);
    }

    /** Caches the text under the key; null removes it. */
    public void putString(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /** Caches the CCC config reply. */
    public void saveCccConfig(String json) {
        putString(KEY_CCC_CONFIG, json);
    }

    /** Same as saveCccConfig. */
    public void save(String json) {
        saveCccConfig(json);
    }

    /** The cached CCC config reply, or null. */
    public String getConfig() {
        return getString(KEY_CCC_CONFIG);
    }

    /** Caches the chat-room list reply. */
    public void saveCacheString(String json) {
        putString(KEY_CHAT_ROOM_LIST, json);
    }

    /** The cached chat-room list reply, or null. */
    public String getCacheString() {
        return getString(KEY_CHAT_ROOM_LIST);
    }
}
