/*
 * Plain holder of one stored expression row: a boxed id, six string fields and three long fields,
 * each with a getter and setter and no other logic. It has only the implicit no-argument
 * constructor, so every row is filled field by field through setters.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * A collected expression (sticker) kept on the device: its id and type, image URLs, the
 * downloaded file, its time, extra JSON, and when the row was made and last changed.
 */
public class ExpressionEntity extends DBEntity {

    /**
     * Boxed, so it stays null until set_id is called, while the long fields start at 0.
     */
    private Long _id;
    private String expressId;
    /**
     * A String, so any type value is stored as given.
     */
    private String expressType;
    private String imageUrl;
    private String imageThumb;
    private String fileName;
    /**
     * time, createTime and updateTime are separate longs; nothing here keeps updateTime at or
     * after createTime.
     */
    private long time;
    /**
     * Held as a raw String and not parsed here.
     */
    private String extJson;
    private long createTime;
    private long updateTime;

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
