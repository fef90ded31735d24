package com.obdario.relation.blacklist;

import android.text.TextUtils;

import com.obdario.control.init.ApplicationBase;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The ids a user has put on the blacklist, one list per logged-in user, kept in memory and in the
 * preferences under "blacklist_" plus the owner's id. A blacklist request adds the id once the
 * server has accepted it, a remove-from-blacklist request takes it off.
 */
public class BlackListManager {
    private static final Map<String, BlackListManager> INSTANCES = new HashMap<>();

    private final String ownerId;
    private final Set<String> blockedIds = new LinkedHashSet<>();

    private BlackListManager(String ownerId) {
        this.ownerId = ownerId == null ? "" : ownerId;
        load();
    }

    /**
     * The blacklist of the given user (normally the logged-in one).
     */
    public static synchronized BlackListManager getInstance(String ownerId) {
        String key = ownerId == null ? "" : ownerId;
        BlackListManager manager = INSTANCES.get(key);
        if (manager == null) {
            manager = new BlackListManager(key);
            INSTANCES.put(key, manager);
        }
        return manager;
    }

    /**
     * True when userId is on this blacklist.
     */
    public synchronized boolean contains(String userId) {
        return !TextUtils.isEmpty(userId) && blockedIds.contains(userId);
    }

    /**
     * Puts userId on this blacklist and stores the list.
     */
    public synchronized void add(String userId) {
        if (!TextUtils.isEmpty(userId) && blockedIds.add(userId)) {
            save();
        }
    }

    /**
     * Takes userId off this blacklist and stores the list.
     */
    public synchronized void remove(String userId) {
        if (blockedIds.remove(userId)) {
            save();
        }
    }

    private String prefKey() {
        return "blacklist_" + ownerId;
    }

    private void load() {
        if (ApplicationBase.instance == null) {
            return;
        }
        String json = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue(prefKey());
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                blockedIds.add(array.optString(i));
            }
        } catch (Exception e) {
            blockedIds.clear();
        }
    }

    private void save() {
        if (ApplicationBase.instance == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (String id : blockedIds) {
            array.put(id);
        }
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(prefKey(), array.toString());
    }
}
