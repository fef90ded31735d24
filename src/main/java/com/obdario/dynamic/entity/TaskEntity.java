/*
 * Mutable record of one file upload belonging to a dynamic, with a getter and setter for every
 * field and no logic. The int codes taskType, upState, filetype and isFirstBlog have no named
 * constants here, so their meaning lives with the code that sets them; each starts at 0 on a new
 * instance. It is Serializable together with its nested Pic_Size, so a task can be written out and
 * restored whole.
 */
package com.obdario.dynamic.entity;

/**
 * One upload task of a dynamic being published (a picture, video or sound file): its id and
 * type, local and uploaded paths, state, size and how often it was tried.
 */
public class TaskEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private int taskId;
    private int taskType;
    private String localPath;
    private String netPath;
    private int upState;
    private int isFirstBlog;
    private Pic_Size picture_size;
    private int filetype;
    /**
     * A long, so lengths beyond the int range fit; the spelling filelengh is part of the accessor
     * names, so callers must use it as written.
     */
    private long filelengh;
    /**
     * Starts at 0; nothing here increments it, so callers raise it through the setter on each try.
     */
    private int taskUploadCount;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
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

    public int getUpState() {
        return upState;
    }

    public void setUpState(int upState) {
        this.upState = upState;
    }

    public int getIsFirstBlog() {
        return isFirstBlog;
    }

    public void setIsFirstBlog(int isFirstBlog) {
        this.isFirstBlog = isFirstBlog;
    }

    public Pic_Size getPicture_size() {
        return picture_size;
    }

    public void setPicture_size(Pic_Size picture_size) {
        this.picture_size = picture_size;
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
