package com.obdario.storage.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserGuardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The guard lists (users who guard a user) last loaded by the signed-in user, per guarded user,
 * as the server's JSON list.
 */
public class GuardDao {
    private static final Map<String, GuardDao> INSTANCES = new HashMap<String, GuardDao>();

    private final SharedPreferences prefs;

    private GuardDao(String ownerId) {
        prefs = ApplicationBase.instance.getSharedPreferences("guards_" + ownerId, Context.MODE_PRIVATE);
    }

    public static synchronized GuardDao getInstance(String ownerId) {
        String id = ownerId == null ? "" : ownerId;
        GuardDao dao = INSTANCES.get(id);
        if (dao == null) {
            dao = new GuardDao(id);
            INSTANCES.put(id, dao);
        }
        return dao;
    }

    /** The stored guards of the user; an empty list when none are stored. */
    public List<UserGuardInfo> getGuardList(String userId) {
        String json = prefs.getString(userId, null);
        if (json != null) {
            try {
                List<UserGuardInfo> list = new Gson().fromJson(json, new TypeToken<ArrayList<UserGuardInfo>>() {
                }.getType());
                if (list != null) {
                    return list;
                }
            } catch (Exception e) {
                // A damaged entry reads as no guards.
            }
        }
        return new ArrayList<UserGuardInfo>();
    }
}
