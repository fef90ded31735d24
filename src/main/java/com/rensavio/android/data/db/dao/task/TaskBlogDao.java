/*
 * Keeps one database's pending post uploads as a single JSON array in the app cache, under a key
 * built from the database name. Each public method is synchronized and does a full
 * read-modify-write: all() parses the whole array, the method edits that list in memory, and
 * saveAll() writes the whole array back. Rows are found either by numeric task id or, through
 * matches(), by their task blog id or their local id as text. New posts are appended, so list
 * order is insertion order.
 */
package com.rensavio.android.data.db.dao.task;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rensavio.android.data.db.cache.ext.CacheStore;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user's posts still being uploaded, per user database (name), kept (as JSON) in the app
 * cache, oldest first. Each post gets an id (its task id) on insert.
 */
public class TaskBlogDao {

    /** File kinds of updateFile. */
    public static final int FILE_VIDEO = 1;
    public static final int FILE_SOUND = 2;

    private static final Gson GSON = new Gson();

    private final String key;

    public TaskBlogDao(String dbName) {
        this.key = "KEY_TASK_BLOGS_" + dbName;
    }

    /**
     * Takes no lock itself and relies on its synchronized callers. Missing, empty or unparsable
     * JSON each yield a new empty mutable list, so callers can add to it without checks.
     */
    private List<TaskBlogEntity> all() {
        String json = CacheStore.getInstance().getString(key, null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            List<TaskBlogEntity> list = GSON.fromJson(json, new TypeToken<List<TaskBlogEntity>>() {
            }.getType());
            return list != null ? list : new ArrayList<TaskBlogEntity>();
        } catch (JsonSyntaxException e) {
            return new ArrayList<>();
        }
    }

    /**
     * Always returns true, so a caller's "found && saveAll" result comes down to whether any row
     * matched.
     */
    private boolean saveAll(List<TaskBlogEntity> list) {
        CacheStore.getInstance().putString(key, GSON.toJson(list));
        return true;
    }

    public synchronized boolean insert(TaskBlogEntity entity) {
        if (entity == null) {
            return false;
        }
        List<TaskBlogEntity> list = all();
        // Assigns one more than the highest stored id. Stored ids 1 and 3 give 4, and an empty
        // list gives 1. An id already above zero is kept as given.
        long max = 0;
        for (TaskBlogEntity e : list) {
            max = Math.max(max, e.get_id());
        }
        if (entity.get_id() <= 0) {
            entity.set_id(max + 1);
        }
        list.add(entity);
        return saveAll(list);
    }

    /** Deletes the post with the local id (task blog id or task id). */
    public synchronized boolean delete(String blogId) {
        List<TaskBlogEntity> list = all();
        boolean removed = false;
        for (Iterator<TaskBlogEntity> it = list.iterator(); it.hasNext(); ) {
            TaskBlogEntity e = it.next();
            // Every matching row is removed, not only the first.
            if (matches(e, blogId)) {
                it.remove();
                removed = true;
            }
        }
        return removed && saveAll(list);
    }

    private static boolean matches(TaskBlogEntity e, String blogId) {
        // A post matches when blogId equals its task blog id or the decimal text of its local id.
        // For example, "4" matches the post whose id is 4. A null blogId matches nothing.
        return blogId != null && (blogId.equals(e.getTaskBlogId()) || blogId.equals(String.valueOf(e.get_id())));
    }

    /** Records the server id and upload state of the post with the task id. */
    public synchronized boolean updateNetBlog(int taskId, String netBlogId, int upstate) {
        List<TaskBlogEntity> list = all();
        boolean found = false;
        for (TaskBlogEntity e : list) {
            // Compares the numeric local id directly, and every row with that id is updated.
            if (e.get_id() == taskId) {
                e.setNetBlogId(netBlogId);
                e.setUpstate(upstate);
                found = true;
            }
        }
        return found && saveAll(list);
    }

    /** Records the uploaded address of the post's video (FILE_VIDEO) or voice (FILE_SOUND). */
    public synchronized boolean updateFile(String blogId, String netPath, int type) {
        List<TaskBlogEntity> list = all();
        boolean found = false;
        for (TaskBlogEntity e : list) {
            if (matches(e, blogId)) {
                // Any type other than FILE_SOUND, including FILE_VIDEO, sets the video address.
                if (type == FILE_SOUND) {
                    e.setSoundPath(netPath);
                } else {
                    e.setVideo_url(netPath);
                }
                found = true;
            }
        }
        return found && saveAll(list);
    }

    public synchronized boolean updateState(String blogId, int upstate) {
        List<TaskBlogEntity> list = all();
        boolean found = false;
        for (TaskBlogEntity e : list) {
            if (matches(e, blogId)) {
                e.setUpstate(upstate);
                found = true;
            }
        }
        return found && saveAll(list);
    }

    public synchronized List<TaskBlogEntity> queryAll() {
        return all();
    }

    /** The oldest post, or null. */
    public synchronized TaskBlogEntity queryFirst() {
        List<TaskBlogEntity> list = all();
        return list.isEmpty() ? null : list.get(0);
    }
}
