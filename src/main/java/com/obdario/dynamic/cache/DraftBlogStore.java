/*
 * Stores upload tasks for posts in a per-user database, holding local path, remote path, state,
 * size and upload count, and converts between TaskEntity and the stored TaskUpEntity.
 * getInstance(userid) must be called first. It creates or swaps the shared instance when the
 * user's database changes and replaces the static TaskUpDao that all methods use. saveTask inserts
 * a task, the update methods change a task's remote path or state by id, and loadTasks reads a
 * post's tasks back through toTaskEntities.
 */
package com.obdario.dynamic.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.data.db.dao.task.TaskUpDao;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.obdario.common.database.BaseDbHelper;
import com.obdario.common.database.DatabaseProvider;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 动态上传任务缓存数据加载
 */
public class DraftBlogStore extends BaseDbHelper {
    /**
     * Shared instance, rebuilt when a different user's database is requested.
     */
    public static DraftBlogStore instance;
    /**
     * Static DAO used by every method; it is set only by getInstance.
     */
    public static TaskUpDao dao;
    /**
     * Guards instance and DAO creation in getInstance.
     */
    public static Lock dbLock = new ReentrantLock();

    public DraftBlogStore(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    public static DraftBlogStore getInstance(String userid) {

        dbLock.lock();
        try {
            // Databases are compared by reference to decide whether to rebuild for another user.
            if (instance == null) {
                instance = new DraftBlogStore(DatabaseProvider.getInstance().getDatabase(userid), ApplicationBase.instance);
            } else if (instance.database != DatabaseProvider.getInstance().getDatabase(userid)) {
                instance = new DraftBlogStore(DatabaseProvider.getInstance().getDatabase(userid), ApplicationBase.instance);
            }
            // Rebuilt on every call with the file name userid + "_users.db"; if any step
            // throws, the instance and DAO are cleared.
            dao = new TaskUpDao(userid + "_users.db");
        } catch (Exception e) {
            // 初始化失败时清空实例，避免使用其他用户的数据库
            instance = null;
            dao = null;
        }
        dbLock.unlock();
        return instance;
    }

    /**
     * 转换为数据库实体
     *
     * @param taskEntity 任务实体
     * @param withoutId  true：新增，false：更新
     */
    public TaskUpEntity toTaskUp(TaskEntity taskEntity, boolean withoutId) {
        if (taskEntity == null)
            return null;
        TaskUpEntity taskUpEntity = new TaskUpEntity();
        // Inserts (withoutId true) leave _id unset; updates carry the task id over.
        if (!withoutId) {
            taskUpEntity.set_id(taskEntity.getTaskId());
        }
        taskUpEntity.setTaskType(taskEntity.getTaskType());
        taskUpEntity.setLocalPath(taskEntity.getLocalPath());
        taskUpEntity.setNetPath(taskEntity.getNetPath());
        taskUpEntity.setUpstate(taskEntity.getUpState());
        taskUpEntity.setIsFirstBlog(taskEntity.getIsFirstBlog());
        // Unlike the blog conversion, there is no null check here, so a TaskEntity without a
        // picture size throws NullPointerException.
        taskUpEntity.setWidth(taskEntity.getPicture_size().getWidth());
        taskUpEntity.setHeight(taskEntity.getPicture_size().getHeight());
        taskUpEntity.setFiletype(taskEntity.getFiletype());
        taskUpEntity.setFilelengh(taskEntity.getFilelengh());
        taskUpEntity.setTaskUploadCount(taskEntity.getTaskUploadCount());

        return taskUpEntity;
    }

    /**
     * 删除
     *
     * @param taskId
     */
    public synchronized boolean delete(String taskId) {
        return dao.delete(taskId);
    }

    /**
     * 加载任务信息
     *
     * @param blogId
     */
    public synchronized ArrayList<TaskEntity> loadTasks(String blogId) {
        // The cast holds because toTaskEntities always returns an ArrayList.
        return (ArrayList<TaskEntity>) toTaskEntities(dao.queryByBlogId(blogId));
    }

    /**
     * 转换为TaskEntity
     *
     * @param list
     */
    public List<TaskEntity> toTaskEntities(List<TaskUpEntity> list) {
        List<TaskEntity> taskEntityList = new ArrayList<TaskEntity>();
        TaskEntity taskEntity = null;
        // A list that AppUtils.isNotEmpty rejects yields an empty result rather than null.
        if (AppUtils.isNotEmpty(list))
            for (TaskUpEntity entity : list) {
                // Null rows stay as null entries, so the output keeps the input's length and
                // order.
                if (entity == null) {
                    taskEntity = null;
                } else {
                    taskEntity = new TaskEntity();
                    // The id must fit in an int, or Integer.parseInt throws.
                    taskEntity.setTaskId(Integer.parseInt(String.valueOf(entity.get_id())));
                    taskEntity.setTaskType(entity.getTaskType());
                    taskEntity.setLocalPath(entity.getLocalPath());
                    taskEntity.setNetPath(entity.getNetPath());
                    taskEntity.setUpState(entity.getUpstate());
                    taskEntity.setIsFirstBlog(entity.getIsFirstBlog());
                    taskEntity.setPicture_size(new Pic_Size(entity.getWidth(), entity.getHeight()));
                    taskEntity.setFiletype(entity.getFiletype());
                    taskEntity.setFilelengh(entity.getFilelengh());
                    taskEntity.setTaskUploadCount(entity.getTaskUploadCount());
                }

                taskEntityList.add(taskEntity);
            }

        return taskEntityList;
    }

    /**
     * 插入任务
     *
     * @param taskEntity
     */
    public synchronized boolean saveTask(TaskEntity taskEntity) {
        // Inserted with withoutId true, so no id is taken from taskEntity.
        return dao.insert(toTaskUp(taskEntity, true));
    }

    /**
     * 更新任务文件
     *
     * @param taskId
     * @param netPath
     */
    public synchronized boolean updateTaskFile(int taskId, String netPath) {
        // No guard on taskId here; the value goes straight to the DAO.
        return dao.updateNetPath(taskId, netPath);
    }

    /**
     * 更新任务状态
     *
     * @param taskId
     * @param state
     */
    public synchronized boolean updateTaskStatus(int taskId, int state) {
        return dao.updateState(taskId, state);
    }

}
