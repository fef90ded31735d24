/*
 * Loads the settings screen's config from the server and reports the reply body to the
 * ResultCallback under resultStr with the action code given at construction; a failed request
 * reports an empty string.
 */
package com.obdario.request.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class LoadSettingTask extends AsyncTask {
	private final ResultCallback listener;
	private final int action;

	public LoadSettingTask(ResultCallback listener, int action) {
		this.listener = listener;
		this.action = action;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult result = ApiRequestFactory.loadSetting();
		String resultStr = result.success && result.code == 200 ? result.content : null;
		return StringUtils.isEmpty(resultStr) ? "" : resultStr;
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if (listener != null) {
			listener.onResult(action, resultMap);
		}
	}
}
