/*
 * Holds one file upload task as mutable fields, filled through the eleven-argument constructor or
 * through the setters, neither of which validates or converts values.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Stored row of TASK_UP_ENTITY, with the fields its callers read and write.
 */
public class TaskUpEntity extends DBEntity {

    /**
     * Primitive long, so the id is 0, never null, when the no-argument constructor is used.
     */
    private long _id;
    private int taskType;
    private String localPath;
    private String netPath;
    private int upstate;
    /**
     * An int rather than a boolean, so any integer is accepted; which values count as true is not
     * fixed here.
     */
    private int isFirstBlog;
    private String width;
    private String height;
    private int filetype;
    /**
     * File length kept as a long, so sizes past the int limit of 2147483647 bytes fit without
     * overflow.
     */
    private long filelengh;
    /**
     * Upload attempt count as an int; the class never increments it, so callers read it, add to it
     * and set it back themselves.
     */
    private int taskUploadCount;

    public TaskUpEntity() {
    }

    /**
     * Takes arguments in field order; neighbouring parameters share types, for example width and
     * height, so a swap compiles without error.
     */
    public TaskUpEntity(long _id, int taskType, String localPath, String netPath, int upstate, int isFirstBlog, String width, String height, int filetype, long filelengh, int taskUploadCount) {
        this._id = _id;
        this.taskType = taskType;
        this.localPath = localPath;
        this.netPath = netPath;
        this.upstate = upstate;
        this.isFirstBlog = isFirstBlog;
        this.width = width;
        this.height = height;
        this.filetype = filetype;
        this.filelengh = filelengh;
        this.taskUploadCount = taskUploadCount;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public int getUpstate() {
        return upstate;
    }

    public void setUpstate(int upstate) {
        this.upstate = upstate;
    }

    public int getIsFirstBlog() {
        return isFirstBlog;
    }

    public void setIsFirstBlog(int isFirstBlog) {
        this.isFirstBlog = isFirstBlog;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public long getFilelengh() {
        return filelengh;
    }

    public void setFilelengh(long filelengh) {
        this.filelengh = filelengh;
    }

    public int getTaskUploadCount() {
        return taskUploadCount;
    }

    public void setTaskUploadCount(int taskUploadCount) {
        this.taskUploadCount = taskUploadCount;
    }
}
