package com.obdario.common.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdario.control.init.ApplicationBase;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The call ids and message send keys a user has already handled, so a call or message that
 * arrives twice (over two channels, or re-sent) is handled once. Kept per user, the latest
 * {@value #MAX} keys.
 */
public final class CallIdRecorder {

    private static final int MAX = 500;
    private static final String PREFS = "call_id_records_";

    /** The recorder of the user asked for last. */
    public static CallIdRecorder current;

    private final String userId;
    private final LinkedHashSet<String> ids = new LinkedHashSet<>();

    private CallIdRecorder(String userId) {
        this.userId = userId == null ? "" : userId;
        String saved = prefs().getString("ids", "");
        if (saved.length() > 0) {
            for (String id : saved.split("\n")) {
                ids.add(id);
            }
        }
    }

    /** The recorder of the user; it becomes {@link #current}. */
    public static synchronized CallIdRecorder getInstance(String userId) {
        String uid = userId == null ? "" : userId;
        if (current == null || !current.userId.equals(uid)) {
            current = new CallIdRecorder(uid);
        }
        return current;
    }

    private SharedPreferences prefs() {
        return ApplicationBase.instance.getSharedPreferences(PREFS + userId, Context.MODE_PRIVATE);
    }

    public synchronized boolean contains(String id) {
        return id != null && ids.contains(id);
    }

    /** Records the id; the oldest ids are forgotten past the limit. */
    public synchronized void add(String id) {
        if (id == null || id.length() == 0 || ids.contains(id)) {
            return;
        }
        ids.add(id);
        while (ids.size() > MAX) {
            ids.remove(ids.iterator().next());
        }
        StringBuilder sb = new StringBuilder();
        Set<String> snapshot = ids;
        for (String s : snapshot) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(s);
        }
        prefs().edit().putString("ids", sb.toString()).apply();
    }
}
