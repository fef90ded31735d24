/*
 * Requests love-tree information for one user with getTreeport and maps it onto LoveTreeResult. It
 * runs the result's button through the inherited resultHandler before the callback receives it.
 */
package com.obdario.chat.asynctask;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 请求爱的树相关信息
 *
 */
public class LoveTreeTask extends BaseTask {
    private String userId;

    public LoveTreeTask(String userId, AsyncCallback<LoveTreeResult> asyncCallback) {
        super(asyncCallback);
		this.userId = userId;
	}

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
        HttpClient.HttpResult returnString = ApiRequestFactory.getTreeport(userId);
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        LoveTreeResult data = null;
        if (AppHelper.isNotEmpty(result)) {
            data = (LoveTreeResult) CommonHelper.parseBeanFromString(result, LoveTreeResult.class);
            // Runs on the background thread, and only when a body was received, so the callback
            // always sees a result whose button has been processed.
            resultHandler.handle(data.button);
        }
        return data;
	}

}
