package com.obdario.data.blacklist;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The users the signed-in user has blocked, kept per owner id.
 */
public class BlackListManager {
    private static final Map<String, BlackListManager> INSTANCES = new HashMap<String, BlackListManager>();

    private final SharedPreferences prefs;

    private BlackListManager(String ownerId) {
        prefs = ApplicationBase.instance.getSharedPreferences("blacklist_" + ownerId, Context.MODE_PRIVATE);
    }

    public static synchronized BlackListManager forUser(String ownerId) {
        String id = ownerId == null ? "" : ownerId;
        BlackListManager manager = INSTANCES.get(id);
        if (manager == null) {
            manager = new BlackListManager(id);
            INSTANCES.put(id, manager);
        }
        return manager;
    }

    /** Whether the user is on the owner's black list. */
    public boolean isBlocked(String userId) {
        return userId != null && prefs.contains(userId);
    }
}
