package com.obdario.account.biz;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.database.DatabaseProvider;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's local cache of other users: their profiles (tab_user_detial) and how the
 * current user relates to them (tab_user_friend: follow "2" = I follow them, "3" = they follow
 * me), in the current user's database. Rows are turned into beans by their column names, which
 * are the JSON keys; columns holding JSON objects or lists are read as such.
 */
public class FollowCache {

    private static final String USER_TABLE = "tab_user_detial";
    private static final String FRIEND_TABLE = "tab_user_friend";

    private final Gson gson = new Gson();

    private SQLiteDatabase db() {
        return DatabaseProvider.getInstance().getDatabase(UserSession.getInstance().getUserId());
    }

    /** The cached profile of a user, or null when none is cached. */
    public UserInfo getUserInfo(String userId) {
        Cursor c = db().query(USER_TABLE, null, "userid=?", new String[]{nonNull(userId)}, null, null, "_id DESC", "1");
        try {
            return c.moveToFirst() ? toBean(c, UserInfo.class) : null;
        } finally {
            c.close();
        }
    }

    /** Same as {@link #getUserInfo(String)}. */
    public UserInfo queryUserInfo(String userId) {
        return getUserInfo(userId);
    }

    /** Drops the cached profile and relation of a user. */
    public void remove(String userId) {
        SQLiteDatabase db = db();
        db.delete(USER_TABLE, "userid=?", new String[]{nonNull(userId)});
        db.delete(FRIEND_TABLE, "userid=?", new String[]{nonNull(userId)});
    }

    /** Records how the current user relates to a user ("0" none, "2" following, "3" fan). */
    public void put(String userId, String follow, String time) {
        SQLiteDatabase db = db();
        ContentValues cv = new ContentValues();
        cv.put("follow", follow);
        cv.put("fromdate", time);
        if (db.update(FRIEND_TABLE, cv, "userid=?", new String[]{nonNull(userId)}) == 0) {
            cv.put("userid", userId);
            db.insert(FRIEND_TABLE, null, cv);
        }
    }

    /** The cached users with the given relation, newest first. */
    public List<UserBaseInfo> getUsersByType(String follow) {
        List<UserBaseInfo> list = new ArrayList<>();
        Cursor c = db().rawQuery("SELECT u.* FROM " + USER_TABLE + " AS u JOIN " + FRIEND_TABLE
                + " AS f ON u.userid = f.userid WHERE f.follow = ? ORDER BY f.fromdate DESC", new String[]{nonNull(follow)});
        try {
            while (c.moveToNext()) {
                UserBaseInfo info = toBean(c, UserBaseInfo.class);
                if (info != null) {
                    list.add(info);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Stores how many users a user follows (shown on the profile and the "me" page). */
    public void saveFollowingCount(String userId, String count) {
        ContentValues cv = new ContentValues();
        cv.put("following", count);
        db().update(USER_TABLE, cv, "userid=?", new String[]{nonNull(userId)});
    }

    private <T> T toBean(Cursor c, Class<T> type) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < c.getColumnCount(); i++) {
            String name = c.getColumnName(i);
            if ("_id".equals(name) || c.isNull(i)) {
                continue;
            }
            String value = c.getString(i);
            String trimmed = value.trim();
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                try {
                    JsonElement element = JsonParser.parseString(trimmed);
                    json.add(name, element);
                    continue;
                } catch (JsonSyntaxException e) {
                    // not JSON after all: keep it as text
                }
            }
            json.addProperty(name, value);
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
