/*
 * Asks the server to delete the message list tied to one userId and hands the parsed
 * DelUserIdResult to the BaseTask callback.
 */
package com.obdario.chat.asynctask;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.chat.data.bean.DelUserIdResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 删除指定 userId 的相关数据
 *
 */
public class DelUserIdTask extends BaseTask {
	private String userId;
    public DelUserIdTask(String userId, AsyncCallback<DelUserIdResult> asyncCallback) {
        super(asyncCallback);
		this.userId = userId;
	}

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
        HttpClient.HttpResult returnString = ApiRequestFactory.deleteMessageList(userId);
        // Filled only by a successful request with status 200; otherwise it stays null and the
        // callback receives null.
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        DelUserIdResult data = null;
        if (AppHelper.isNotEmpty(result)) {
            // CommonHelper.parseBeanFromString maps the whole response body onto DelUserIdResult.
            data = (DelUserIdResult) CommonHelper.parseBeanFromString(result, DelUserIdResult.class);
        }
        return data;
	}

}
