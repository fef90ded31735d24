package com.obdario.dynamic.entity;

/**
 * A picture picked for a post or the profile album: its local path (or URL), size, and whether
 * it shows a delete button.
 */
public class DynamicImageEntity implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String local;
    private int width;
    private int height;
    private boolean showDel;

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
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

    public boolean isShowDel() {
        return showDel;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }
}
