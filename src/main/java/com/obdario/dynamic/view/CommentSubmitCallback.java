/*
 * Handles the server's reply when a comment is submitted from Dynamic_Details_Activity. It clears
 * the activity's isLoading flag on cancel, finish and success. When errno is 0 it adds the comment
 * row with the server's comment_id and dateline, sends the blog guide message if needed, and
 * unchecks the comment checkbox. Other replies show a toast with the server's content, or a
 * generic one.
 */
package com.obdario.dynamic.view;

import org.json.JSONObject;
import org.xutils.common.Callback;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.network.api.HttpClient;

class CommentSubmitCallback implements Callback.CommonCallback<String> {

    final Dynamic_Details_Activity activity;

    CommentSubmitCallback(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // Clearing isLoading on cancel as well as on finish lets a new submit start, whichever way
        // the request ends.
        activity.isLoading = false;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        HttpClient.handleError(ex);
        ToastUtil.show("");
    }

    @Override
    public void onFinished() {
        activity.isLoading = false;
    }

    @Override
    public void onSuccess(String result) {
        // isLoading is cleared before the row is added, so it is already false while
        // addCommentItem runs.
        activity.isLoading = false;
        if (StringUtils.isNotEmpty(result)) {
            JSONObject jObject = AppHelper.parseJsonObject(result, false);
            // A missing errno becomes -1, so the reply counts as a failure.
            int errno = AppHelper.optIntOrDefault(jObject, "errno", -1);
            String content = AppHelper.optStringOrNull(jObject, "content");

            if (errno == 0) {
                String commentId = AppHelper.optStringOrNull(jObject, "comment_id");
                String dateline = AppHelper.optStringOrNull(jObject, "dateline");

                activity.addCommentItem(commentId, dateline);
                // The full reply object and the activity's blog entity go to the guide check with
                // type "2".
                CommonUtils.sendBlogGuideMessageIfNeeded(activity, jObject, activity.blogEntity, "2");
                // Unchecking runs last, after the row and the guide message.
                activity.commentCheckBox.setChecked(false);
            } else if (StringUtils.isNotEmpty(content)) {
                ToastUtil.show("" + content + "");
            } else {
                ToastUtil.show("");
            }
        }
    }
}
