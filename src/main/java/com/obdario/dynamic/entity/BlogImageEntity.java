package com.obdario.dynamic.entity;

/**
 * One picture of a dynamic: thumbnail and large URLs, and the local file while it is still being
 * uploaded.
 */
public class BlogImageEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String thumb;
    private String large;
    private String local;

    public BlogImageEntity() {
    }

    public BlogImageEntity(String thumb, String large, String local) {
        this.thumb = thumb;
        this.large = large;
        this.local = local;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

}
