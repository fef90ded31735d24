package com.obdario.data.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The users the signed-in user has sent a message to (for example a blog guide message), with the
 * time of the first one. One record set per owner id.
 */
public class MessageUserDao {
    private static final Map<String, MessageUserDao> INSTANCES = new HashMap<String, MessageUserDao>();

    private final SharedPreferences prefs;

    private MessageUserDao(String ownerId) {
        prefs = ApplicationBase.instance.getSharedPreferences("message_users_" + ownerId, Context.MODE_PRIVATE);
    }

    public static synchronized MessageUserDao getInstance(String ownerId) {
        String id = ownerId == null ? "" : ownerId;
        MessageUserDao dao = INSTANCES.get(id);
        if (dao == null) {
            dao = new MessageUserDao(id);
            INSTANCES.put(id, dao);
        }
        return dao;
    }

    /** Records the user, keeping the time of the first message. */
    public void addUser(String userId) {
        if (userId != null && !prefs.contains(userId)) {
            prefs.edit().putLong(userId, System.currentTimeMillis()).apply();
        }
    }
}
