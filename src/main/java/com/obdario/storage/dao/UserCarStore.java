package com.obdario.storage.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensavio.android.data.db.UserDbSessions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveCar;
import com.obdario.user.model.UserInfo;

import org.greenrobot.greendao.database.Database;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's local store of other users: their cached profiles (UserInfo, as JSON),
 * the last time this user accosted each of them, likes, remarks, the friend mark, and this user's
 * shown car. One store (and one preferences file) per owner id.
 */
public class UserCarStore {
    private static final Map<String, UserCarStore> INSTANCES = new HashMap<String, UserCarStore>();
    private static final Gson GSON = new Gson();
    /** The tab_user_detial columns NearByUserCache reads; each is the UserInfo JSON key. */
    private static final String[] DETAIL_COLUMNS = {"userid", "registertime", "nickname", "avatar", "signtext",
            "remark_nearby", "age", "gender", "signsound", "distance", "signsoundtime", "crown"};

    private final String ownerId;
    private final SharedPreferences prefs;

    private UserCarStore(String ownerId) {
        this.ownerId = ownerId;
        this.prefs = ApplicationBase.instance.getSharedPreferences("user_store_" + ownerId, Context.MODE_PRIVATE);
    }

    /** The store of the given owner, or null without an owner id. */
    public static synchronized UserCarStore getInstance(String ownerId) {
        if (ownerId == null || ownerId.length() == 0) {
            return null;
        }
        UserCarStore store = INSTANCES.get(ownerId);
        if (store == null) {
            store = new UserCarStore(ownerId);
            INSTANCES.put(ownerId, store);
        }
        return store;
    }

    /** Same as getInstance. */
    public static UserCarStore forUser(String ownerId) {
        return getInstance(ownerId);
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Stores (adds or replaces) a user's profile under its user id, and its row in the owner's
     * tab_user_detial (file ownerId_users.db), which NearByUserCache joins with the nearby list.
     */
    public void save(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserid() == null) {
            return;
        }
        prefs.edit().putString("user_" + userInfo.getUserid(), GSON.toJson(userInfo)).apply();
        JsonObject json = GSON.toJsonTree(userInfo).getAsJsonObject();
        Object[] args = new Object[DETAIL_COLUMNS.length];
        for (int i = 0; i < args.length; i++) {
            JsonElement value = json.get(DETAIL_COLUMNS[i]);
            args[i] = value == null || value.isJsonNull() ? null : value.getAsString();
        }
        Database db = UserDbSessions.database(ownerId + "_users.db");
        db.execSQL("DELETE FROM tab_user_detial WHERE userid=?", new Object[]{userInfo.getUserid()});
        db.execSQL("INSERT INTO tab_user_detial (" + String.join(",", DETAIL_COLUMNS)
                + ",from_type) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,0)", args);
    }

    public void insertUserInfo(UserInfo userInfo) {
        save(userInfo);
    }

    public void saveUser(UserInfo userInfo) {
        save(userInfo);
    }

    public void insert(UserInfo userInfo) {
        save(userInfo);
    }

    public void update(UserInfo userInfo) {
        save(userInfo);
    }

    /** The stored profile of a user, or null. */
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

    public UserInfo query(String userId) {
        return getUser(userId);
    }

    public boolean contains(String userId) {
        return prefs.contains("user_" + userId);
    }

    /** When this user last accosted the given user (ms), 0 if never. */
    public long getAccostTime(String userId) {
        return prefs.getLong("accost_" + userId, 0L);
    }

    /** Marks the user as accosted now (accosted true) or clears the mark. */
    public void refresh(String userId, boolean accosted) {
        if (accosted) {
            prefs.edit().putLong("accost_" + userId, System.currentTimeMillis()).apply();
        } else {
            prefs.edit().remove("accost_" + userId).apply();
        }
    }

    /** Records a message (accost) just sent to the user; asFriend also marks the user a friend. */
    public void updateUser(String userId, boolean asFriend) {
        SharedPreferences.Editor editor = prefs.edit().putLong("accost_" + userId, System.currentTimeMillis());
        if (asFriend) {
            editor.putBoolean("friend_" + userId, true);
        }
        editor.apply();
    }

    /** Stores a like of the given item (photo or message id) by the given user. */
    public void saveLike(String itemId, String userId) {
        prefs.edit().putString("like_" + itemId, userId).apply();
    }

    /** Stores this user's remark (alias) for another user. */
    public void saveRemark(String userId, String remark) {
        prefs.edit().putString("remark_" + userId, remark).apply();
    }

    /** Stores the car the given user shows. */
    public void updateCar(String userId, LiveCar car) {
        prefs.edit().putString("car_" + userId, GSON.toJson(car)).apply();
    }
}
