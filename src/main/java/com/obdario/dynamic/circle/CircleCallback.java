package com.obdario.dynamic.circle;

import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.user.model.UserInfo;

/**
 * What a blog-circle screen (a list of posts with comments under them) does for its comment input.
 */
public interface CircleCallback {

    /**
     * Puts a comment just posted under the post at the list position.
     *
     * @param position     list position of the post
     * @param type         0 a comment, 1 a reply to toUserInfo
     * @param fromUserInfo who wrote it
     * @param toUserInfo   who is replied to (type 1)
     * @param commentId    id the server gave the comment
     * @param dateline     time the server gave the comment
     */
    void addComment(int position, int type, UserInfo fromUserInfo, UserInfo toUserInfo, String commentId, String dateline);

    /**
     * Adds a comment (from a broadcast) to the post it belongs to.
     */
    void addCommentToBlog(CommentsInfo comment);

    /**
     * Removes a deleted comment from its post.
     */
    void removeComment(String blogId, String commentId);
}
