/*
 * Caches the user's locally created blog posts in a per-user database and converts between the
 * app's BlogEntity and the stored TaskBlogEntity. getInstance(userid) must run first. It builds or
 * rebuilds the shared instance when the user's database changes, and it always replaces the static
 * TaskBlogDao that every read and write method delegates to. Writes go through saveBlog and the
 * update methods. Reads go through loadBlogs and loadBlog, which turn each row back into a
 * BlogEntity with toBlogEntity. Instance methods are synchronized on the current instance, while
 * creating it is serialized by the static dbLock.
 */
package com.obdario.dynamic.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.task.TaskBlogDao;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.obdario.common.database.BaseDbHelper;
import com.obdario.common.database.DatabaseProvider;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 本地动态缓存数据加载
 */
public class LocalBlogStore extends BaseDbHelper {
    /**
     * Shared instance returned by getInstance; it is replaced whenever the requested user's
     * database differs from the one it holds.
     */
    public static LocalBlogStore instance;
    /**
     * Static, so one DAO serves all callers; it is reassigned on each getInstance call, which is
     * why that call must come before any read or write.
     */
    public static TaskBlogDao dao;
    /**
     * Serializes getInstance so concurrent callers cannot build two instances or two DAOs at the
     * same time.
     */
    public static Lock dbLock = new ReentrantLock();

    public LocalBlogStore(SQLiteDatabase db, Context context) {
        super(db, context);
    }

    public static LocalBlogStore getInstance(String userid) {

        dbLock.lock();
        try {
            // Databases are compared by reference: switching to another user's database yields a
            // new instance, while the same user keeps the old one.
            if (instance == null) {
                instance = new LocalBlogStore(DatabaseProvider.getInstance().getDatabase(userid), ApplicationBase.instance);
            } else if (instance.database != DatabaseProvider.getInstance().getDatabase(userid)) {
                instance = new LocalBlogStore(DatabaseProvider.getInstance().getDatabase(userid), ApplicationBase.instance);
            }
            // The DAO is rebuilt on every call from the user id, so "1001" gives the file name
            // "1001_users.db"; if an exception occurs earlier, both the previous DAO and the
            // previous instance are kept.
            dao = new TaskBlogDao(userid + "_users.db");
        } catch (Exception e) {
            // 初始化失败时沿用已有实例
        }
        dbLock.unlock();
        // Null if the very first construction threw.
        return instance;
    }

    /**
     * 转换为数据库实体
     *
     * @param blogEntity
     * @param withoutBid true：新增，false：更新
     */
    public TaskBlogEntity toTaskBlog(BlogEntity blogEntity, boolean withoutBid) {
        if (blogEntity == null)
            return null;
        TaskBlogEntity taskBlogEntity = new TaskBlogEntity();
        // For inserts (withoutBid true), _id keeps the entity default; for updates, the task id is
        // copied into _id so the existing row is addressed.
        if (!withoutBid) {
            taskBlogEntity.set_id(blogEntity.getTaskId());
        }
        taskBlogEntity.setTaskBlogId(blogEntity.getLocalid());
        // publictime is stored as text, so 1500 becomes "1500", and toBlogEntity parses it back
        // with Long.parseLong; the stored value must therefore stay numeric.
        taskBlogEntity.setPublictime(String.valueOf(blogEntity.getPublictime()));
        taskBlogEntity.setVideo_url(blogEntity.getVideo_url());
        taskBlogEntity.setVideo_time(blogEntity.getVideo_time());
        taskBlogEntity.setDescription(blogEntity.getDescription());
        taskBlogEntity.setSoundTime(blogEntity.getSoundtime());
        taskBlogEntity.setSoundPath(blogEntity.getSoundPath());
        taskBlogEntity.setUpstate(blogEntity.getIsUploadSuccess());
        taskBlogEntity.setPicnums(blogEntity.getPic_nums());
        taskBlogEntity.setRetrytime(blogEntity.getRetrytime());
        taskBlogEntity.setNetBlogId(blogEntity.getId());
        taskBlogEntity.setNetBlogId(blogEntity.getId());
        taskBlogEntity.setTopicType(blogEntity.getTopicType());
        // Width and height are copied only when a picture size exists; otherwise they keep the
        // entity defaults.
        if (blogEntity.getPicture_size() != null) {
            taskBlogEntity.setWidth(blogEntity.getPicture_size().getWidth());
            taskBlogEntity.setHeight(blogEntity.getPicture_size().getHeight());
        }
        taskBlogEntity.setShare(blogEntity.getSharetotal());

        return taskBlogEntity;
    }

    /**
     * 删除
     *
     * @param blogId
     */
    public synchronized boolean delete(String blogId) {
        // Passed straight to the DAO with no check on blogId.
        return dao.delete(blogId);
    }

    /**
     * 转换为BlogEntity
     *
     * @param entity
     */
    public BlogEntity toBlogEntity(TaskBlogEntity entity) {
        if (entity == null)
            return null;
        BlogEntity tempInfo = new BlogEntity();
        // The row id goes through String.valueOf and Integer.parseInt, so it must fit in an int or
        // a NumberFormatException is thrown.
        tempInfo.setTaskId(Integer.parseInt(String.valueOf(entity.get_id())));
        tempInfo.setLocalid(entity.getTaskBlogId());
        tempInfo.setPublictime(Long.parseLong(entity.getPublictime()));
        tempInfo.setVideo_url(entity.getVideo_url());
        tempInfo.setVideo_time(entity.getVideo_time());
        tempInfo.setDescription(entity.getDescription());
        tempInfo.setSoundtime(entity.getSoundTime());
        tempInfo.setSoundPath(entity.getSoundPath());
        tempInfo.setIsUploadSuccess(entity.getUpstate());
        tempInfo.setPic_nums(entity.getPicnums());
        tempInfo.setRetrytime(entity.getRetrytime());
        tempInfo.setId(entity.getNetBlogId());
        // A Pic_Size is always built here, so a post saved without one comes back with a non-null
        // size made from the stored values.
        tempInfo.setPicture_size(new Pic_Size(entity.getWidth(), entity.getHeight()));
        tempInfo.setSharetotal(entity.getShare());
        tempInfo.setTopicType(entity.getTopicType());
        return tempInfo;
    }

    /**
     * 保存动态
     *
     * @param blogEntity
     */
    public synchronized boolean saveBlog(BlogEntity blogEntity) {
        // Converted with withoutBid true, so the new row takes no id from blogEntity; a null
        // blogEntity reaches the DAO as null.
        return dao.insert(toTaskBlog(blogEntity, true));
    }

    /**
     * 更新动态
     *
     * @param taskId
     * @param netBlogId
     * @param upstate
     */
    public synchronized boolean updateBlog(int taskId, String netBlogId, int upstate) {
        // A task id of zero or less is rejected with false, without touching the database.
        if (taskId > 0) {
            return dao.updateNetBlog(taskId, netBlogId, upstate);
        } else
            return false;
    }

    /**
     * 更新动态文件
     *
     * @param blogid
     * @param netpath
     * @param type
     */
    public synchronized boolean updateBlogFile(String blogid, String netpath, int type) {
        // An empty blogid returns false with no DAO call.
        if (StringUtils.isNotEmpty(blogid)) {
            return dao.updateFile(blogid, netpath, type);
        } else
            return false;
    }

    /**
     * 更新动态状态
     *
     * @param blogid
     * @param upstate
     */
    public synchronized boolean updateBlogStatus(String blogid, int upstate) {
        // Uses the same empty-id guard as updateBlogFile.
        if (StringUtils.isNotEmpty(blogid)) {
            return dao.updateState(blogid, upstate);
        } else
            return false;
    }

    /**
     * 加载动态信息
     * @param type 为 1 时填充当前用户信息
     */
    public synchronized ArrayList<BlogEntity> loadBlogs(int page, int type) {
        List<TaskBlogEntity> list = dao.queryAll();
        ArrayList<BlogEntity> tasklist = new ArrayList<BlogEntity>();
        BlogEntity tempBlogEntity;
        for (TaskBlogEntity entity : list) {
            tempBlogEntity = toBlogEntity(entity);
            // With type 1, each post is filled in as the current user's own fresh post: profile
            // fields come from ApplicationBase's user info, the counters are set to "0" and the
            // dateline to "刚刚". A null conversion is first replaced by an empty BlogEntity. With
            // any other type, converted rows are added as they are, nulls included.
            if (type == 1) {
                if (tempBlogEntity == null) {
                    tempBlogEntity = new BlogEntity();
                }
                tempBlogEntity.setUserid(ApplicationBase.getUserInfo().getUserid());
                tempBlogEntity.setAge(ApplicationBase.getUserInfo().getAge());
                tempBlogEntity.setAvatar(ApplicationBase.getUserInfo().getAvatar());
                tempBlogEntity.setNickname(ApplicationBase.getUserInfo().getNickname());
                tempBlogEntity.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
                tempBlogEntity.setGender(ApplicationBase.getUserInfo().getGender());
                tempBlogEntity.setGifts("0");
                tempBlogEntity.setDateline("刚刚");
                tempBlogEntity.setComments("0");
                tempBlogEntity.setHot("0");
            }
            tasklist.add(tempBlogEntity);
        }
        return tasklist;
    }

    /**
     * 加载单条本地动态
     */
    public synchronized BlogEntity loadBlog() {
        // Returns null when the DAO yields no row, because toBlogEntity maps null to null.
        TaskBlogEntity entity = dao.queryFirst();
        return toBlogEntity(entity);
    }
}
