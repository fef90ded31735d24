/*
 * Collects the parameters for one report: an Activity given at construction, plus optional ids, an
 * image URL and a scene name set through setters. There is no logic here, and the class does not
 * implement Serializable.
 */
package com.obdario.common.entity;

import android.app.Activity;

/**
 * 举报参数实体类
 */
public class ReportParamsBean {

    private String reportScene;
    /**
     * Set only by the constructor and with no setter, so it stays the same for the object's whole
     * life. The constructor does not check it for null.
     */
    private Activity activity;
    private String userid;
    private String mid;
    private String roomId;
    private String imageUrl;
    /**
     * imageId and blogId are primitive longs that start at 0, so an unset id cannot be told apart
     * from an id of 0. The String fields start as null instead.
     */
    private long imageId;
    private String familyId;
    private String commentId;
    private long blogId;

    public ReportParamsBean(Activity activity) {
        this.activity = activity;
    }

    public String getReportScene() {
        return reportScene;
    }

    public void setReportScene(String reportScene) {
        this.reportScene = reportScene;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public long getBlogId() {
        return blogId;
    }

    public void setBlogId(long blogId) {
        this.blogId = blogId;
    }
}
