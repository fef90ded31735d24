package com.rensavio.android.data.db.dao.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

/**
 * What the logged-in user's device remembers about another user (e.g. whether the message popup
 * was shown), one row per other user, kept (as JSON) in the app cache.
 */
public class UserLocalDao {

    private static final Gson GSON = new Gson();
    private static final UserLocalDao INSTANCE = new UserLocalDao();

    private UserLocalDao() {
    }

    public static UserLocalDao getInstance() {
        return INSTANCE;
    }

    private static String key(String userId) {
        return "KEY_USER_LOCAL_" + UserSession.getInstance().getUserId() + "_" + userId;
    }

    /** The row of the user, or null. */
    public synchronized UserLocalEntity findByUserId(String userId) {
        if (userId == null) {
            return null;
        }
        String json = CacheStore.getInstance().getString(key(userId), null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, UserLocalEntity.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public UserLocalEntity get(String userId) {
        return findByUserId(userId);
    }

    /** Keeps the row, replacing the one of the same user. */
    public synchronized void save(UserLocalEntity entity) {
        if (entity == null || entity.getUserid() == null) {
            return;
        }
        CacheStore.getInstance().putString(key(entity.getUserid()), GSON.toJson(entity));
    }
}
