/*
 * xUtils callback for posting a comment from the comment list. Every way the request ends sets the
 * activity's sending flag back to false. On success, errno decides the outcome: either the new
 * comment is inserted, the keyboard hidden and COMMENT_SENT broadcast, or a failure tip appears.
 * The tip shows the server's content when there is one, (1) for a transport error, and (2)
 * otherwise.
 */
package com.obdario.dynamic.view;

import android.content.Intent;

import org.json.JSONObject;
import org.xutils.common.Callback;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.HttpClient;
import com.obdario.common.constants.BroadcastActions;

/**
 * Dynamic_CommentsList 中提交评论的回调。
 */
class DynamicCommentsSendCallback implements Callback.CommonCallback<String> {

    final Dynamic_CommentsList activity;

    DynamicCommentsSendCallback(Dynamic_CommentsList activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        activity.sending = false;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        HttpClient.logError(ex);
        // sending is cleared by onFinished, which xUtils calls after onError. tipsFor(true) is
        // fetched twice: once to show the tip and once to set its message with a duration of 3.
        activity.tipsFor(true).setVisible(true);
        activity.tipsFor(true).setMessage("发送失败(1)").setDuration(3);
    }

    @Override
    public void onFinished() {
        activity.sending = false;
    }

    @Override
    public void onSuccess(String result) {
        activity.sending = false;
        if (StringUtils.isNotEmptyString(result)) {
            JSONObject resultObject = AppHelper.parseJsonObject(result, false);
            // A missing errno reads as -1 and so counts as a failure. An empty result skips every
            // branch, leaving no tip and no insert.
            int errno = AppHelper.optIntOrDefault(resultObject, "errno", -1);
            String content = AppHelper.optStringOrNull(resultObject, "content");
            if (errno == 0) {
                String commentId = AppHelper.optStringOrNull(resultObject, "comment_id");
                String datetime1 = AppHelper.optStringOrNull(resultObject, "dateline");
                // The server's comment_id and dateline are handed to the static insertComment
                // together with the activity.
                Dynamic_CommentsList.insertComment(activity, commentId, datetime1);
                // 隐藏键盘
                MiscUtils.hideSoftKeyboard(activity, activity.inputEditText);
                // The broadcast is sent only when errno is 0, after the local insert and the
                // keyboard hide.
                activity.sendBroadcast(new Intent(BroadcastActions.COMMENT_SENT));
            } else if (StringUtils.isNotEmptyString(content)) {
                activity.tipsFor(true).setVisible(true);
                activity.tipsFor(true).setMessage("发送失败:(" + content + ")").setDuration(3);
            } else {
                activity.tipsFor(true).setVisible(true);
                activity.tipsFor(true).setMessage("发送失败(2)").setDuration(3);
            }
        }
    }
}
