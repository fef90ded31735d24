/*
 * Describes one post task as mutable fields set and read through plain accessors, with no
 * constructor of its own, so a new instance has every String null and both numeric fields at 0.
 * Nothing here checks or converts values, and any link between fields, such as between upstate and
 * netBlogId, is up to the calling code.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * A post (dynamic) of the user still being uploaded: its local id, text, video and voice, picture
 * count and size, its upload state and retries, and the server id once it is published.
 */
public class TaskBlogEntity extends DBEntity {

    /**
     * Primitive long, unlike the boxed Long ids of FriendEntity or UserEntity, so it can never be
     * null and reads 0 until set_id is called.
     */
    private long _id;
    /**
     * Local task id kept as a String, separate from the numeric _id; the two are not tied to each
     * other here.
     */
    private String taskBlogId;
    private String publictime;
    private String video_url;
    private String video_time;
    private String description;
    private String soundTime;
    private String soundPath;
    /**
     * Upload state as an int code whose values are assigned by callers; an unset entity reads 0.
     */
    private int upstate;
    /**
     * Picture count, retrytime, width and height are all Strings, so callers parse them before
     * doing arithmetic, and null or non-numeric text makes that parsing throw.
     */
    private String picnums;
    private String retrytime;
    private String netBlogId;
    private String topicType;
    private String width;
    private String height;
    private String share;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getTaskBlogId() {
        return taskBlogId;
    }

    public void setTaskBlogId(String taskBlogId) {
        this.taskBlogId = taskBlogId;
    }

    public String getPublictime() {
        return publictime;
    }

    public void setPublictime(String publictime) {
        this.publictime = publictime;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSoundTime() {
        return soundTime;
    }

    public void setSoundTime(String soundTime) {
        this.soundTime = soundTime;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public int getUpstate() {
        return upstate;
    }

    public void setUpstate(int upstate) {
        this.upstate = upstate;
    }

    public String getPicnums() {
        return picnums;
    }

    public void setPicnums(String picnums) {
        this.picnums = picnums;
    }

    public String getRetrytime() {
        return retrytime;
    }

    public void setRetrytime(String retrytime) {
        this.retrytime = retrytime;
    }

    public String getNetBlogId() {
        return netBlogId;
    }

    public void setNetBlogId(String netBlogId) {
        this.netBlogId = netBlogId;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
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

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }
}
