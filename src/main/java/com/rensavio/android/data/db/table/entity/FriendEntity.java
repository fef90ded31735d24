/*
 * Carries one friend record as mutable fields that are filled either all at once by the
 * eight-argument constructor or one by one through the setters, which store values as given with
 * no checks.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Row of table tab_user_friend.
 */
public class FriendEntity extends DBEntity {

    /**
     * Boxed Long rather than long, so the id can be null, which is how the no-argument constructor
     * leaves it until set_id or the full constructor supplies one.
     */
    private Long _id;
    private String userid;
    private String follow;
    private String fromdate;
    private String todate;
    private String blog_general;
    private String blog_list;
    private String handle_notice;

    /**
     * Leaves every field null, for code that fills the row through setters.
     */
    public FriendEntity() {
    }

    /**
     * Arguments are positional and seven of them are Strings, so swapping two compiles without
     * error; callers must keep the same order as the fields.
     */
    public FriendEntity(Long _id, String userid, String follow, String fromdate, String todate, String blog_general, String blog_list, String handle_notice) {
        this._id = _id;
        this.userid = userid;
        this.follow = follow;
        this.fromdate = fromdate;
        this.todate = todate;
        this.blog_general = blog_general;
        this.blog_list = blog_list;
        this.handle_notice = handle_notice;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

    public String getBlog_general() {
        return blog_general;
    }

    public void setBlog_general(String blog_general) {
        this.blog_general = blog_general;
    }

    public String getBlog_list() {
        return blog_list;
    }

    public void setBlog_list(String blog_list) {
        this.blog_list = blog_list;
    }

    public String getHandle_notice() {
        return handle_notice;
    }

    public void setHandle_notice(String handle_notice) {
        this.handle_notice = handle_notice;
    }
}
