/*
 * Holds one top-bar shortcut's type, title, icon, tag and new-item count. Only the count has a
 * setter, so it is the one value that can change once the shortcut exists.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * One shortcut of the "me" page's top bar.
 */
public class MeNavBean implements Serializable {
    private String type;
    private String title;
    private String icon;
    private String tag;
    /**
     * Count of new items on this shortcut; it is 0 until set, as a plain int.
     */
    private int newPoint;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public int getNewPoint() {
        return newPoint;
    }

    public void setNewPoint(int newPoint) {
        this.newPoint = newPoint;
    }
}
