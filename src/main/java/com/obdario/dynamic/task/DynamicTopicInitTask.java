/*
 * Requests initial data for the topic key given to the constructor and parses a successful,
 * non-empty body into a DynamicTopicInitResult with gson. Every failure returns null to the
 * BaseTask callback.
 */
package com.obdario.dynamic.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.dynamic.bean.DynamicTopicInitResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class DynamicTopicInitTask extends BaseTask {

	private String topicKey;
	public DynamicTopicInitTask(String topicKey, AsyncCallback<DynamicTopicInitResult> callback) {
		super(callback);
		this.topicKey = topicKey;
	}

	@Override
	protected Object runInBackground(Object[] objects) throws JSONException {
		// The execute arguments are cast but not used; all input comes from topicKey.
		String[] params = (String[]) objects;
		DynamicTopicInitResult list = null;
		HttpClient.HttpResult httpResult = ApiRequestFactory.getDynamicTopicInit(topicKey);
		String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
		if (!AppHelper.isNullOrEmptyString(resultStr)) {
			list = gson.fromJson(resultStr, DynamicTopicInitResult.class);
		}
		return list;
	}

}
