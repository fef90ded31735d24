/*
 * All log lines are kept as one JSON array under a single cache key, so each change reads the
 * whole list, edits it in memory and writes it back through saveAll, which trims it to the cap.
 * Every method is synchronized on the single instance, so these read-modify-write steps do not
 * interleave with each other. The inner calls to all and saveAll re-enter the same lock. Ids are
 * assigned by insert, and markUploaded and deleteLogs find lines by those ids.
 */
package com.rensavio.android.data.db.store.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.db.table.entity.AppLogEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stored app log lines of the logged-in user, newest last, kept (as JSON) in the app cache;
 * at most 500 are kept, the oldest are dropped first. The server asks for them to be uploaded.
 */
public class AppLogStore {

    static final int MAX_LOGS = 500;
    private static final String KEY = "KEY_APP_LOG_STORE";
    private static final Gson GSON = new Gson();
    private static final AppLogStore INSTANCE = new AppLogStore();

    private AppLogStore() {
    }

    public static AppLogStore getInstance() {
        return INSTANCE;
    }

    /**
     * Null, empty or unparsable stored JSON all give an empty list, so a damaged value reads as no
     * logs and the next save replaces it.
     */
    synchronized List<AppLogEntity> all() {
        String json = CacheStore.getInstance().getString(KEY, null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<AppLogEntity> list = GSON.fromJson(json, new TypeToken<List<AppLogEntity>>() {
            }.getType());
            return list != null ? list : new ArrayList<AppLogEntity>();
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Trims the caller's own list in place, from the front. For example, 503 lines lose index 0
     * three times, which drops the three oldest, and 500 are written.
     */
    synchronized void saveAll(List<AppLogEntity> logs) {
        while (logs.size() > MAX_LOGS) {
            logs.remove(0);
        }
        CacheStore.getInstance().putString(KEY, GSON.toJson(logs));
    }

    /** Stores the line with the next id. */
    public synchronized long insert(AppLogEntity log) {
        List<AppLogEntity> logs = all();
        // The new id is one more than the id of the newest line, or 1 when the list is empty or
        // that line has no id. For example, a newest id of 41 gives 42.
        long id = logs.isEmpty() || logs.get(logs.size() - 1).get_id() == null ? 1 : logs.get(logs.size() - 1).get_id() + 1;
        log.set_id(id);
        logs.add(log);
        saveAll(logs);
        return id;
    }

    /** The newest count lines not yet uploaded, oldest first. */
    public synchronized List<AppLogEntity> queryLogs(int count) {
        List<AppLogEntity> pending = new ArrayList<>();
        for (AppLogEntity log : all()) {
            if (log.getUploaded() == 0) {
                pending.add(log);
            }
        }
        int from = Math.max(0, pending.size() - Math.max(0, count));
        // subList is only a view, so it is copied into a list the caller owns.
        return new ArrayList<>(pending.subList(from, pending.size()));
    }

    /** As queryLogs(count), only lines with this title. */
    public synchronized List<AppLogEntity> queryLogs(String title, int count) {
        List<AppLogEntity> pending = new ArrayList<>();
        for (AppLogEntity log : all()) {
            // The title argument must not be null, and a line with a null title never matches.
            if (log.getUploaded() == 0 && title.equals(log.getTitle())) {
                pending.add(log);
            }
        }
        int from = Math.max(0, pending.size() - Math.max(0, count));
        return new ArrayList<>(pending.subList(from, pending.size()));
    }

    /** Marks the lines (by id) as uploaded. */
    public synchronized void markUploaded(List<AppLogEntity> uploaded) {
        if (uploaded == null || uploaded.isEmpty()) {
            return;
        }
        List<AppLogEntity> logs = all();
        for (AppLogEntity log : logs) {
            for (AppLogEntity u : uploaded) {
                // Ids are compared by value; entries that are null or have no id are skipped, and
                // ids that are not stored change nothing.
                if (u != null && u.get_id() != null && u.get_id().equals(log.get_id())) {
                    log.setUploaded(1);
                }
            }
        }
        saveAll(logs);
    }

    /** Deletes the lines (by id). */
    public synchronized void deleteLogs(List<AppLogEntity> toDelete) {
        if (toDelete == null || toDelete.isEmpty()) {
            return;
        }
        List<AppLogEntity> logs = all();
        for (Iterator<AppLogEntity> it = logs.iterator(); it.hasNext(); ) {
            AppLogEntity log = it.next();
            for (AppLogEntity d : toDelete) {
                if (d != null && d.get_id() != null && d.get_id().equals(log.get_id())) {
                    it.remove();
                    break;
                }
            }
        }
        saveAll(logs);
    }
}
