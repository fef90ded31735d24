/*
 * Handles the server reply to posting a comment from MyRelativeBlogActivity. The constructor
 * captures the blog, list position, mode and the two users. When the request succeeds with errno
 * 0, the activity uses them to raise the blog's comment count and insert the comment locally with
 * the server's comment id and dateline. Network errors and non-zero errno replies only show a
 * failure toast, and cancellation and completion do nothing.
 */
package com.obdario.dynamic.view;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.network.api.HttpClient;
import com.obdario.user.model.UserInfo;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 代码抽取自 MyRelativeBlogActivity
 */
class CommentPostCallback implements Callback.CommonCallback<String> {

    final MyRelativeBlogActivity activity;
    final BlogEntity entity;
    final int position;
    final int mode;
    final UserInfo fromUser;
    final UserInfo toUser;

    CommentPostCallback(MyRelativeBlogActivity activity, BlogEntity entity, int position, int mode, UserInfo fromUser, UserInfo toUser) {
        this.activity = activity;
        this.entity = entity;
        this.position = position;
        this.mode = mode;
        this.fromUser = fromUser;
        this.toUser = toUser;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        HttpClient.handleError(ex);
        activity.getToastBuilder((Boolean) true).enable(true);
        activity.getToastBuilder((Boolean) true).message("发送失败(1)").show(1);
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onSuccess(String result) {

        // An empty or null reply body is dropped silently, with no count change and no toast.
        if (!StringUtils.isNotEmpty(result)) {
            return;
        }

        JSONObject json = AppHelper.parseJsonObject(result, false);
        // A missing errno falls back to -1, so a reply without that field takes the failure
        // branch.
        int errno = AppHelper.optInt(json, "errno", -1);
        String errstr = AppHelper.optString(json, "content");

        if (errno == 0) {
            String commentId = AppHelper.optString(json, "comment_id");
            String dateline = AppHelper.optString(json, "dateline");
            // The count is raised first, then the comment is inserted at the captured position
            // using the id and dateline the server returned.
            activity.updateCommentCount(entity, true);

            activity.addComment(position, mode, fromUser, toUser, commentId, dateline);
        } else {
            // When the server sends content text it is shown inside the toast; otherwise the fixed
            // message with code (2) separates this case from network errors, which use (1).
            if (StringUtils.isNotEmpty(errstr)) {
                activity.getToastBuilder(true).enable(true);
                activity.getToastBuilder(true).message("发送失败:(" + errstr + ")").show(1);
            } else {
                activity.getToastBuilder(true).enable(true);
                activity.getToastBuilder(true).message("发送失败(2)").show(1);
            }
        }

    }
}
