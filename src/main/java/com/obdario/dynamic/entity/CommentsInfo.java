/*
 * Data holder for one comment. Its fields are public, and some also have getters or setters, so
 * code can read or write any field directly. Fields with no accessor, such as avatar or vip_level,
 * are reached only that way or filled by Gson when it builds BlogEntity's comment_list. It is
 * Serializable, so it travels inside a serialized BlogEntity.
 */
package com.obdario.dynamic.entity;

/**
 * A comment on a dynamic: who wrote it and when, its text (or picture), and whom it replies to.
 */
public class CommentsInfo implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String blog_id;
    public String userid;
    public String nickname;
    public String avatar;
    public String avatar_verify;
    public String vip_level;
    public String content;
    public String dynamicPicUrl;
    public String dateline;
    public String replyto_userid;
    public String replyto_nickname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setReplyto_userid(String replyto_userid) {
        this.replyto_userid = replyto_userid;
    }

    public void setReplyto_nickname(String replyto_nickname) {
        this.replyto_nickname = replyto_nickname;
    }
}
