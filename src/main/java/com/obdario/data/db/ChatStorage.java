package com.obdario.data.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserLoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the login info (account, token, SIP login) of the users who signed in on this device,
 * keyed by user id; query() answers the owner's own login info. One storage per owner id.
 */
public class ChatStorage {
    private static final Map<String, ChatStorage> INSTANCES = new HashMap<String, ChatStorage>();
    private static final Gson GSON = new Gson();

    private final String ownerId;
    private final SharedPreferences prefs;

    private ChatStorage(String ownerId) {
        this.ownerId = ownerId;
        this.prefs = ApplicationBase.instance.getSharedPreferences("login_store", Context.MODE_PRIVATE);
    }

    /** The storage of the given owner, or null without an owner id. */
    public static synchronized ChatStorage getInstance(String ownerId) {
        if (ownerId == null || ownerId.length() == 0) {
            return null;
        }
        ChatStorage storage = INSTANCES.get(ownerId);
        if (storage == null) {
            storage = new ChatStorage(ownerId);
            INSTANCES.put(ownerId, storage);
        }
        return storage;
    }

    public boolean contains(String userId) {
        return prefs.contains("login_" + userId);
    }

    public boolean hasUser(String userId) {
        return contains(userId);
    }

    /** Stores (adds or replaces) a login info under its user id. */
    public void insert(UserLoginInfo info) {
        if (info == null || info.getUserid() == null) {
            return;
        }
        prefs.edit().putString("login_" + info.getUserid(), GSON.toJson(info)).apply();
    }

    public void addUser(UserLoginInfo info) {
        insert(info);
    }

    public void update(UserLoginInfo info) {
        insert(info);
    }

    public void updateUser(UserLoginInfo info) {
        insert(info);
    }

    /** Sets the gender in the login info stored for the user (the registration's gender step). */
    public void updateUser(String gender, String userId) {
        String json = prefs.getString("login_" + userId, null);
        if (json == null) {
            return;
        }
        try {
            UserLoginInfo info = GSON.fromJson(json, UserLoginInfo.class);
            info.setGender(gender);
            insert(info);
        } catch (Exception e) {
            // an unreadable entry stays as it is
        }
    }

    /** The owner's own login info, or null. */
    public UserLoginInfo query() {
        String json = prefs.getString("login_" + ownerId, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, UserLoginInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
