/*
 * Describes one entry of a menu on the me page: type, text, icon and tag, plus state the page sets
 * later, such as a sub icon and sub text, new-item counts, whether the item is hidden or last in
 * its group, and the sign-in info. type, text and icon have no setter, so only parsing fills them;
 * the others can be changed in place.
 */
package com.obdario.me.model.bean;

import com.obdario.common.asynctask.GetSigninInfoAsyncTask;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the "me" page's menu groups.
 */
public class MeMenuBean implements Serializable {
    private String type;
    private String text;
    private String icon;
    private String tag;
    /**
     * nobility_level and tasklist have setters but no getters, so this class never hands them
     * back.
     */
    private String nobility_level;
    private List<String> tasklist;
    private String subicon;
    private String subtext;
    /**
     * newCount and newPoint default to 0, and itemHide and lastItem to false, until they are set.
     */
    private int newCount;
    private int newPoint;
    private boolean itemHide;
    private boolean lastItem;

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setTasklist(List<String> tasklist) {
        this.tasklist = tasklist;
    }

    public String getSubicon() {
        return subicon;
    }

    public void setSubicon(String subicon) {
        this.subicon = subicon;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public int getNewCount() {
        return newCount;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getNewPoint() {
        return newPoint;
    }

    public void setNewPoint(int newPoint) {
        this.newPoint = newPoint;
    }

    public boolean isItemHide() {
        return itemHide;
    }

    public void setItemHide(boolean itemHide) {
        this.itemHide = itemHide;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    /** The sign-in state shown in the "signin" row; set by the me page when it arrives. */
    private GetSigninInfoAsyncTask.SigninInfoBean signinInfoBean;

    /**
     * Has no getter here, so nothing in this class reads the stored sign-in info back.
     */
    public void setSigninInfoBean(GetSigninInfoAsyncTask.SigninInfoBean signinInfoBean) {
        this.signinInfoBean = signinInfoBean;
    }
}
