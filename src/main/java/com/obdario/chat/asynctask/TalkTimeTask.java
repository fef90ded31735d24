/*
 * Requests talk-time data for one user, logs the raw body and maps it onto TalkTimeResult for the
 * callback. A failed request, a non-200 status or an empty body delivers null.
 */
package com.obdario.chat.asynctask;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 请求 TalkTime 数据
 *
 */
public class TalkTimeTask extends BaseTask {
    private static final String TAG = "TalkTimeTask";
    private String userId;

    public TalkTimeTask(String userId, AsyncCallback<TalkTimeResult> asyncCallback) {
        super(asyncCallback);
		this.userId = userId;
	}

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
        HttpClient.HttpResult returnString = ApiRequestFactory.getTalkTime(userId);
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        TalkTimeResult data = null;
        // The log call comes before the emptiness check, so a failed request logs "Moonchat-null".
        LogUtils.info(TAG, "Moonchat-" + result);
        if (AppHelper.isNotEmpty(result)) {
            // CommonHelper.parseBeanFromString maps the whole body onto TalkTimeResult.
            data = (TalkTimeResult) CommonHelper.parseBeanFromString(result, TalkTimeResult.class);
        }
        return data;
	}
}
