/*
 * Serializable holder for one top-bar entry. Title, icon and tag come read-only from parsed data,
 * while the two flags can be changed afterwards through their setters.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * One function entry of the nearby page's top bar (head_tabs in the config).
 */
public class HomeTopFucEntity implements Serializable {
    private String title;
    private String icon;
    private String tag;
    /**
     * Both flags default to false and are the only fields with setters.
     */
    private boolean matching;
    private boolean showBadge;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public boolean isMatching() {
        return matching;
    }

    public void setMatching(boolean matching) {
        this.matching = matching;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }
}
