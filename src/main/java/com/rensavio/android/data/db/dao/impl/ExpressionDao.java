/*
 * Keeps the current user's collected expressions as one JSON list in the app cache, under a key
 * built from the user id. Every operation reads the whole list through all(), changes it in memory
 * and writes it back with saveAll(). The public methods that do this are synchronized on the
 * single instance, so these read-modify-write steps do not interleave within it. Rows get the next
 * free id on insert, are looked up by expression id, and are deleted by type, by ids or by
 * expression id.
 */
package com.rensavio.android.data.db.dao.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The logged-in user's collected expressions, kept (as JSON) in the app cache, in insertion
 * order. Each row gets an id on insert.
 */
public class ExpressionDao {

    private static final String KEY_PREFIX = "KEY_EXPRESSION_LIST_";
    private static final Gson GSON = new Gson();
    private static final ExpressionDao INSTANCE = new ExpressionDao();

    private ExpressionDao() {
    }

    public static ExpressionDao getInstance() {
        return INSTANCE;
    }

    /**
     * The user id is read on each call, so after a user change every method works on that user's
     * list.
     */
    private static String key() {
        return KEY_PREFIX + UserSession.getInstance().getUserId();
    }

    private List<ExpressionEntity> all() {
        String json = CacheStore.getInstance().getString(key(), null);
        // A missing, empty or unparsable value counts as an empty list, so the next write replaces
        // the stored text.
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<ExpressionEntity> list = GSON.fromJson(json, new TypeToken<List<ExpressionEntity>>() {
            }.getType());
            return list != null ? list : new ArrayList<ExpressionEntity>();
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    private void saveAll(List<ExpressionEntity> list) {
        CacheStore.getInstance().putString(key(), GSON.toJson(list));
    }

    /**
     * The result is one more than the largest id present: ids 3 and 7 give 8, and an empty list
     * gives 1. Rows without an id are skipped.
     */
    private static long nextId(List<ExpressionEntity> list) {
        long max = 0;
        for (ExpressionEntity e : list) {
            if (e.get_id() != null && e.get_id() > max) {
                max = e.get_id();
            }
        }
        return max + 1;
    }

    /** Adds the row (replacing one with the same id) and returns its id. */
    public synchronized Long insert(ExpressionEntity entity) {
        List<ExpressionEntity> list = all();
        if (entity.get_id() == null) {
            entity.set_id(nextId(list));
        } else {
            // Every row with the same id is removed and the new row is then appended, so a
            // replaced row moves to the end.
            for (Iterator<ExpressionEntity> it = list.iterator(); it.hasNext(); ) {
                if (entity.get_id().equals(it.next().get_id())) {
                    it.remove();
                }
            }
        }
        list.add(entity);
        saveAll(list);
        return entity.get_id();
    }

    public synchronized void insertList(List<ExpressionEntity> entities) {
        if (entities == null) {
            return;
        }
        for (ExpressionEntity e : entities) {
            // Each insert reads and writes the list again. The lock is reentrant, so calling the
            // synchronized insert here does not block.
            insert(e);
        }
    }

    /** The row of the expression id, or null. */
    public synchronized ExpressionEntity queryByExpressId(String expressId) {
        for (ExpressionEntity e : all()) {
            // A null expression id matches nothing; when there are duplicates, the earliest
            // inserted row is returned.
            if (expressId != null && expressId.equals(e.getExpressId())) {
                return e;
            }
        }
        return null;
    }

    /** Deletes every row of the type. */
    public synchronized void deleteByType(String type) {
        List<ExpressionEntity> list = all();
        for (Iterator<ExpressionEntity> it = list.iterator(); it.hasNext(); ) {
            // A null type removes nothing, but the list is still written back.
            if (type != null && type.equals(it.next().getExpressType())) {
                it.remove();
            }
        }
        saveAll(list);
    }

    public void deleteByType(int type) {
        // The int is matched as its decimal text, e.g. 2 as "2".
        deleteByType(String.valueOf(type));
    }

    /** Deletes the rows with these ids. */
    public synchronized void deleteByIds(List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        List<ExpressionEntity> list = all();
        for (Iterator<ExpressionEntity> it = list.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().get_id())) {
                it.remove();
            }
        }
        saveAll(list);
    }

    /** Deletes the rows of these entities (by expression id). */
    public synchronized void deleteList(List<ExpressionEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        List<String> expressIds = new ArrayList<>();
        for (ExpressionEntity e : entities) {
            expressIds.add(e.getExpressId());
        }
        List<ExpressionEntity> list = all();
        for (Iterator<ExpressionEntity> it = list.iterator(); it.hasNext(); ) {
            // Rows are matched by expression id, not by _id; an entity with a null expression id
            // removes the rows whose expression id is null.
            if (expressIds.contains(it.next().getExpressId())) {
                it.remove();
            }
        }
        saveAll(list);
    }
}
