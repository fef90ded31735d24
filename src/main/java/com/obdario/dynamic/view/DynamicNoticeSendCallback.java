/*
 * xUtils callback for sending a reply from the notice list. It sets the activity's sending flag
 * back to false whenever the request ends. It turns the server JSON into one of two outcomes: a
 * cleared input with a hidden reply bar and a success toast, or a failure tip. Failure tips read
 * (1) for a transport error, the server's content for a non-zero errno that comes with a message,
 * and (2) otherwise.
 */
package com.obdario.dynamic.view;

import android.view.View;

import org.json.JSONObject;
import org.xutils.common.Callback;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.HttpClient;

/**
 * DynamicNoticeListActivity 中发送回复使用的回调。
 */
class DynamicNoticeSendCallback implements Callback.CommonCallback<String> {

    final DynamicNoticeListActivity activity;

    DynamicNoticeSendCallback(DynamicNoticeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // sending is reset here, in onFinished and in onSuccess, so it ends up false however the
        // request ends.
        activity.sending = false;
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        HttpClient.logError(ex);
        // sending is cleared by onFinished, which xUtils calls after onError. The tip is fetched
        // twice: once to show it and once to set its message with a duration of 3.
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
            // A reply without errno reads as -1 and so counts as a failure. An empty result string
            // skips every branch and shows no tip at all.
            int errno = AppHelper.optIntOrDefault(resultObject, "errno", -1);
            String content = AppHelper.optStringOrNull(resultObject, "content");
            if (errno == 0) {
                AppHelper.optStringOrNull(resultObject, "comment_id");
                AppHelper.optStringOrNull(resultObject, "dateline");
                // 清空输入框
                activity.inputText.setText("");
                MiscUtils.hideSoftKeyboard(activity, activity.inputText);
                activity.replyBar.setVisibility(View.GONE);
                ToastUtils.show("发送成功");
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
