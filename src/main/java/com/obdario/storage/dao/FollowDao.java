package com.obdario.storage.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's follow records (per other user: follow state and when it last changed),
 * list caches, and read access to the cached user profiles. It shares its preferences file with
 * UserCarStore, so a profile saved by either is found by both.
 */
public class FollowDao {
    private static final Map<String, FollowDao> INSTANCES = new HashMap<String, FollowDao>();
    private static final Gson GSON = new Gson();
    /** Item kind of a user in search results. */
    private static final String KIND_USER = "1";

    private final String ownerId;
    private final SharedPreferences prefs;

    private FollowDao(String ownerId) {
        this.ownerId = ownerId;
        this.prefs = ApplicationBase.instance.getSharedPreferences("user_store_" + ownerId, Context.MODE_PRIVATE);
    }

    /** The records of the given owner, or null without an owner id. */
    public static synchronized FollowDao getInstance(String ownerId) {
        if (ownerId == null || ownerId.length() == 0) {
            return null;
        }
        FollowDao dao = INSTANCES.get(ownerId);
        if (dao == null) {
            dao = new FollowDao(ownerId);
            INSTANCES.put(ownerId, dao);
        }
        return dao;
    }

    /** Whether a follow record exists for the user. */
    public boolean contains(String userId) {
        return prefs.contains("follow_" + userId);
    }

    public boolean exists(String userId) {
        return contains(userId);
    }

    public boolean hasUser(String userId) {
        return contains(userId);
    }

    public boolean isExist(String userId) {
        return contains(userId);
    }

    /** Writes the follow state ("0" none, "1" following, "3" friends...) and its time. */
    public void save(String userId, String state, String time) {
        prefs.edit().putString("follow_" + userId, state).putString("follow_time_" + userId, time).apply();
    }

    public void insert(String userId, String state, String time) {
        save(userId, state, time);
    }

    public void insertFollow(String userId, String state, String time) {
        save(userId, state, time);
    }

    public void update(String userId, String state, String time) {
        save(userId, state, time);
    }

    public void updateFollow(String userId, String state, String time) {
        save(userId, state, time);
    }

    public void updateFollowState(String userId, String state, String time) {
        save(userId, state, time);
    }

    /** Makes sure a follow record exists for a user who just messaged (state "0", no time). */
    public void checkUser(String userId) {
        if (!contains(userId)) {
            save(userId, "0", "");
        }
    }

    /** The cached profile of a user, or null. */
    public UserInfo getUser(String userId) {
        String json = prefs.getString("user_" + userId, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, UserInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public UserInfo getUserInfo(String userId) {
        return getUser(userId);
    }

    /** Stores a reply text (a list page) under a cache key. */
    public void saveCache(String key, String json) {
        prefs.edit().putString("cache_" + key, json).apply();
    }

    /** The reply text cached under the key (saveCache), "" when none. */
    public String getString(String key) {
        return prefs.getString("cache_" + key, "");
    }

    public String getValue(String key) {
        return getString(key);
    }

    /** A user's cached post list (cached under the user id). */
    public String getBlogCache(String userId) {
        return getString(userId);
    }

    public String getBlogJson(String userId) {
        return getString(userId);
    }

    /**
     * Cached users whose nickname or user id contains the keyword, when type names users
     * (kind "1"); at most limit results, all when limit is negative.
     */
    public List<SearchItemInfoBean> search(String keyword, String type, int limit) {
        List<SearchItemInfoBean> result = new ArrayList<SearchItemInfoBean>();
        if (keyword == null || keyword.length() == 0 || (type != null && !type.contains(KIND_USER))) {
            return result;
        }
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (limit >= 0 && result.size() >= limit) {
                break;
            }
            if (!e.getKey().startsWith("user_") || !(e.getValue() instanceof String)) {
                continue;
            }
            try {
                JsonObject user = new JsonParser().parse((String) e.getValue()).getAsJsonObject();
                String nickname = user.has("nickname") && !user.get("nickname").isJsonNull() ? user.get("nickname").getAsString() : "";
                String userid = user.has("userid") && !user.get("userid").isJsonNull() ? user.get("userid").getAsString() : "";
                if (nickname.contains(keyword) || userid.contains(keyword)) {
                    result.add(GSON.fromJson(user, SearchItemInfoBean.class));
                }
            } catch (Exception ex) {
                // A damaged entry is skipped.
            }
        }
        return result;
    }
}
