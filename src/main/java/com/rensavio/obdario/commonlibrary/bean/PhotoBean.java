package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * A photo of a publish or upload list: the server path (after upload) with its thumb and large
 * URLs, the local file, its size in pixels; the add tile of a photo grid has add set and a
 * drawable resource.
 */
public class PhotoBean implements Serializable {
    private String path;
    private String localPath;
    private int width;
    private int height;
    private boolean add;
    private int resId;
    private String thumb;
    private String large;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /** The small picture URL of an uploaded photo. */
    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /** The full-size picture URL of an uploaded photo. */
    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }
}
