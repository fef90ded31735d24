/*
 * Discover-page follow state with no fields of its own. Every getter and setter reads or writes
 * AppHelper storage directly, so any instance sees the same values and they outlive the object.
 * Most keys are built from a prefix plus the current UserSession user id, which keeps counts and
 * the red-dot flag per user. The avatar key has no user suffix and is shared. The add methods read
 * the stored value, add one and write it back.
 */
package com.obdario.discover.model.bean;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.io.Serializable;

/**
 * function：发现关注情况信息
 **/
public class ConcernedDPInfoBean implements Serializable {

    public ConcernedDPInfoBean () {
    }

    /**
     * Writes straight to storage instead of to fields, so it persists the avatar and the red-dot
     * flag for the current user at construction time.
     */
    public ConcernedDPInfoBean (String avatar, boolean showRedDot) {
        AppHelper.putString("dynamic_new_avatar", avatar);
        AppHelper.putBoolean("newfollow" + UserSession.getInstance().getUserId(), showRedDot);
    }


    /**
     * An absent key reads as 0, so the first call stores 1; e.g. stored 4 becomes 5 under
     * "blog_new_count<userId>".
     */
    public void addNewCount() {
        int newCount = AppHelper.getInt(CommonHelper.newBuilderFrom("blog_new_count").append(UserSession.getInstance().getUserId()).toString(), 0) + 1;
        AppHelper.putInt(CommonHelper.newBuilderFrom("blog_new_count").append(UserSession.getInstance().getUserId()).toString(), newCount);
    }

    public int getNewCount() {
        return AppHelper.getInt(CommonHelper.newBuilderFrom("blog_new_count").append(UserSession.getInstance().getUserId()).toString(), 0);
    }

    public void setNewCount(int newCount) {
        AppHelper.putInt(CommonHelper.newBuilderFrom("blog_new_count").append(UserSession.getInstance().getUserId()).toString(), newCount);
    }

    public boolean isShowRedDot() {
        return AppHelper.getBoolean(CommonHelper.newBuilderFrom("newfollow").append(UserSession.getInstance().getUserId()).toString(), false);
    }

    public void setShowRedDot(boolean showRedDot) {
        AppHelper.putBoolean(CommonHelper.newBuilderFrom("newfollow").append(UserSession.getInstance().getUserId()).toString(), showRedDot);
    }

    /**
     * Returns "" when nothing was stored; the avatar key is the same for every user.
     */
    public String getAvatar() {
        return AppHelper.getString("dynamic_new_avatar", "");
    }

    public void setAvatar(String avatar) {
        AppHelper.putString("dynamic_new_avatar", avatar);
    }

    /**
     * Kept under its own "new_dynamic_count" key, separate from the blog count above.
     */
    public int getNewDynamicCount() {
        return AppHelper.getInt(CommonHelper.newBuilderFrom("new_dynamic_count").append(UserSession.getInstance().getUserId()).toString(), 0);
    }

    public void setNewDynamicCount(int count) {
        AppHelper.putInt(CommonHelper.newBuilderFrom("new_dynamic_count").append(UserSession.getInstance().getUserId()).toString(), count);
    }

    public void addNewDynamicCount() {
        int newCount = AppHelper.getInt(CommonHelper.newBuilderFrom("new_dynamic_count").append(UserSession.getInstance().getUserId()).toString(), 0) + 1;
        AppHelper.putInt(CommonHelper.newBuilderFrom("new_dynamic_count").append(UserSession.getInstance().getUserId()).toString(), newCount);
    }

}
