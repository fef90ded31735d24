package com.obdario.data.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's friends (mutual follows), kept per owner id as the friend records saved
 * when a follow becomes mutual. The friend list joins each record with the cached profile of
 * that user, when there is one.
 */
public class FriendDao {
    private static final Map<String, FriendDao> INSTANCES = new HashMap<String, FriendDao>();
    private static final Gson GSON = new Gson();

    private final SharedPreferences friends;
    private final SharedPreferences users;

    private FriendDao(String ownerId) {
        friends = ApplicationBase.instance.getSharedPreferences("friends_" + ownerId, Context.MODE_PRIVATE);
        users = ApplicationBase.instance.getSharedPreferences("user_store_" + ownerId, Context.MODE_PRIVATE);
    }

    public static synchronized FriendDao getInstance(String ownerId) {
        String id = ownerId == null ? "" : ownerId;
        FriendDao dao = INSTANCES.get(id);
        if (dao == null) {
            dao = new FriendDao(id);
            INSTANCES.put(id, dao);
        }
        return dao;
    }

    /** Adds or replaces a friend record. */
    public void insertFriend(FriendNewBean friend) {
        if (friend == null || friend.getUserid() == null) {
            return;
        }
        friends.edit().putString(friend.getUserid(), GSON.toJson(friend)).apply();
    }

    /** The friend record of the user, or null when the user is no friend. */
    public FriendNewBean queryFriend(String userId) {
        String json = friends.getString(userId, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, FriendNewBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void deleteFriend(String userId) {
        friends.edit().remove(userId).apply();
    }

    /** All friends, each as the cached profile when known, else with its user id only. */
    public ArrayList<UserBaseInfo> getFriendList() {
        ArrayList<UserBaseInfo> list = new ArrayList<UserBaseInfo>();
        for (String userId : friends.getAll().keySet()) {
            JsonObject json = null;
            String profile = users.getString("user_" + userId, null);
            if (profile != null) {
                try {
                    json = new JsonParser().parse(profile).getAsJsonObject();
                } catch (Exception e) {
                    json = null;
                }
            }
            if (json == null) {
                json = new JsonObject();
                json.addProperty("userid", userId);
            }
            try {
                list.add(GSON.fromJson(json, UserBaseInfo.class));
            } catch (Exception e) {
                // A profile that no longer fits is left out.
            }
        }
        return list;
    }
}
