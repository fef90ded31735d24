package com.rensavio.android.data.db.dao.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The family members known on the device, per user database (name), kept (as JSON) in the app
 * cache. A member is one user in one family room.
 */
public class FamilyMemberDao {

    private static final Gson GSON = new Gson();

    private final String key;

    public FamilyMemberDao(String dbName) {
        this.key = "KEY_FAMILY_MEMBERS_" + dbName;
    }

    private synchronized List<FamilyMemberEntity> all() {
        String json = CacheStore.getInstance().getString(key, null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<FamilyMemberEntity> list = GSON.fromJson(json, new TypeToken<List<FamilyMemberEntity>>() {
            }.getType());
            return list != null ? list : new ArrayList<FamilyMemberEntity>();
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    private synchronized void saveAll(List<FamilyMemberEntity> list) {
        CacheStore.getInstance().putString(key, GSON.toJson(list));
    }

    /** Adds the member, replacing the row of the same user in the same room; false when there is none. */
    public synchronized boolean insertOrUpdate(FamilyMemberEntity entity) {
        if (entity == null) {
            return false;
        }
        List<FamilyMemberEntity> list = all();
        for (Iterator<FamilyMemberEntity> it = list.iterator(); it.hasNext(); ) {
            FamilyMemberEntity e = it.next();
            if (e.getRoomid() == entity.getRoomid() && entity.getUserid() != null && entity.getUserid().equals(e.getUserid())) {
                it.remove();
            }
        }
        list.add(entity);
        saveAll(list);
        return true;
    }

    /** The members of the room (its id as text). */
    public synchronized List<FamilyMemberEntity> queryByRoomId(String roomId) {
        List<FamilyMemberEntity> result = new ArrayList<>();
        for (FamilyMemberEntity e : all()) {
            if (String.valueOf(e.getRoomid()).equals(roomId)) {
                result.add(e);
            }
        }
        return result;
    }

    /** The row of the user (the first found), or null. */
    public synchronized FamilyMemberEntity queryByUserId(String userId) {
        for (FamilyMemberEntity e : all()) {
            if (userId != null && userId.equals(e.getUserid())) {
                return e;
            }
        }
        return null;
    }

    /** Sets what the user dedicated in the room (its id as text); false when the user has no row there. */
    public synchronized boolean updateDedicate(String userId, long dedicate, String roomId) {
        List<FamilyMemberEntity> list = all();
        boolean updated = false;
        for (FamilyMemberEntity e : list) {
            if (String.valueOf(e.getRoomid()).equals(roomId) && userId != null && userId.equals(e.getUserid())) {
                e.setDedicate(String.valueOf(dedicate));
                updated = true;
            }
        }
        if (updated) {
            saveAll(list);
        }
        return updated;
    }
}
