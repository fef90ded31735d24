package com.obdario.dynamic.view;

import android.content.Intent;

import com.obdario.common.constants.BroadcastActions;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastHelper;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;

import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 代码抽取自 Dynamic_CommentsList: result of comment_publish.php.
 */
class CommentPublishCallback implements Callback.CommonCallback<String> {
    /**
     * Every way the request ends clears the sending flag. errno 0 puts the new comment (server
     * comment_id and dateline) into the list, hides the keyboard and broadcasts COMMENT_SENT; a
     * failure shows the server's content, or a plain failure tip.
     */
    final Dynamic_CommentsList activity;

    CommentPublishCallback(Dynamic_CommentsList activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        activity.sending = false;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        HttpClient.handleError(ex);
        activity.sending = false;
        ToastHelper.showToast(activity, "发送失败", 1);
    }

    @Override
    public void onFinished() {
        activity.sending = false;
    }

    @Override
    public void onSuccess(String result) {
        activity.sending = false;
        if (!StringUtils.isNotEmpty(result)) {
            return;
        }
        JSONObject resultObject = AppHelper.parseJsonObject(result, false);
        int errno = AppHelper.optIntOrDefault(resultObject, "errno", -1);
        String content = AppHelper.optStringOrNull(resultObject, "content");
        if (errno == 0) {
            activity.onCommentPublished(AppHelper.optStringOrNull(resultObject, "comment_id"),
                    AppHelper.optStringOrNull(resultObject, "dateline"));
            if (activity.inputEditText != null) {
                MiscUtils.hideSoftKeyboard(activity, activity.inputEditText);
            }
            activity.sendBroadcast(new Intent(BroadcastActions.COMMENT_SENT));
        } else if (StringUtils.isNotEmpty(content)) {
            ToastHelper.showToast(activity, content, 1);
        } else {
            ToastHelper.showToast(activity, "发送失败", 1);
        }
    }
}
