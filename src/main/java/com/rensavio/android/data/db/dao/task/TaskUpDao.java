package com.rensavio.android.data.db.dao.task;

import com.rensavio.android.data.db.UserDbSessions;
import com.rensavio.android.data.db.greendao.TaskUpEntityDao;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The file uploads of the user's posts (TASK_UP_ENTITY) in one user database file. A row belongs
 * to the post whose local id is its task type.
 */
public class TaskUpDao {

    private final TaskUpEntityDao dao;

    public TaskUpDao(String dbName) {
        this.dao = (TaskUpEntityDao) UserDbSessions.newSession(dbName).getDao(TaskUpEntity.class);
    }

    /** Adds the row under a new id. */
    public boolean insert(TaskUpEntity entity) {
        if (entity == null) {
            return false;
        }
        return dao.insert(entity) > 0;
    }

    /** Deletes the rows of the post (its local id). */
    public boolean delete(String blogId) {
        List<TaskUpEntity> rows = queryByBlogId(blogId);
        dao.deleteInTx(rows);
        return !rows.isEmpty();
    }

    /** The rows of the post, oldest first. */
    public List<TaskUpEntity> queryByBlogId(String blogId) {
        int type;
        try {
            type = Integer.parseInt(blogId);
        } catch (NumberFormatException e) {
            return new ArrayList<>();
        }
        return dao.queryBuilder().where(TaskUpEntityDao.Properties.TaskType.eq(type))
                .orderAsc(TaskUpEntityDao.Properties._id).list();
    }

    /** Records the uploaded address of the task's file. */
    public boolean updateNetPath(int taskId, String netPath) {
        TaskUpEntity entity = dao.load((long) taskId);
        if (entity == null) {
            return false;
        }
        entity.setNetPath(netPath);
        dao.update(entity);
        return true;
    }

    public boolean updateState(int taskId, int state) {
        TaskUpEntity entity = dao.load((long) taskId);
        if (entity == null) {
            return false;
        }
        entity.setUpstate(state);
        dao.update(entity);
        return true;
    }
}
