/*
 * Handles the server's reply to a comment posted from MyBlogActivity. It keeps the blog entity,
 * the comment type and flag, and both users, so the comment can be shown once the server accepts
 * it. On a reply it reads errno from the JSON body. Zero updates the blog's comment count and
 * inserts the comment with the server's comment_id and dateline. Any other value shows the
 * activity's tips dialog. Network failures go to HttpClient.handleError and then show the same
 * dialog.
 */
package com.obdario.dynamic.view;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;
import org.xutils.common.Callback;

class BlogCommentCallback implements Callback.CommonCallback<String> {

    final MyBlogActivity activity;
    final BlogEntity entity;
    final int commentType;
    final int commentFlag;
    final UserInfo user;
    final UserInfo targetUser;

    BlogCommentCallback(MyBlogActivity activity, BlogEntity entity, int commentType, int commentFlag, UserInfo user, UserInfo targetUser) {
        this.activity = activity;
        this.entity = entity;
        this.commentType = commentType;
        this.commentFlag = commentFlag;
        this.user = user;
        this.targetUser = targetUser;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The shared handler runs first, and the tips dialog is then made cancelable and shown
        // with the generic message.
        HttpClient.handleError(ex);
        activity.getTipsDialog((Boolean) true).setCancelable(true);
        activity.getTipsDialog((Boolean) true).setMessage("").show(1);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(String result) {
        // A null or empty body is ignored: no count change and no dialog.
        if (StringUtils.isNotEmpty(result)) {
            JSONObject jObject = AppHelper.parseJsonObject(result, false);
            // A missing errno reads as -1, so a body without one is treated as a failure.
            int errno = AppHelper.optIntOrDefault(jObject, "errno", -1);
            String content = AppHelper.optStringOrNull(jObject, "content");

            if (errno == 0) {
                String commentId = AppHelper.optStringOrNull(jObject, "comment_id");
                String dateline = AppHelper.optStringOrNull(jObject, "dateline");
                // The count changes before the comment row is added, and both calls use the values
                // captured when the request was made.
                activity.changeCommentCount(entity, true);
                activity.addComment(commentType, commentFlag, user, targetUser, commentId, dateline);
            } else if (StringUtils.isNotEmpty(content)) {
                activity.getTipsDialog((Boolean) true).setCancelable(true);
                activity.getTipsDialog((Boolean) true).setMessage("" + content + ")").show(1);
            } else {
                activity.getTipsDialog((Boolean) true).setCancelable(true);
                activity.getTipsDialog((Boolean) true).setMessage("").show(1);
            }
        }
    }
}
