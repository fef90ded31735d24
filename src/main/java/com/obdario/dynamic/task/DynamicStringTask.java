/*
 * Requests a dynamic string with an empty argument and ignores the execute arguments. The raw
 * body, or "" on any failure, goes to the ResultCallback under "resultStr" with code 1.
 */
package com.obdario.dynamic.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import app.helper.CommonHelper;

import java.util.HashMap;

import org.json.JSONException;

public class DynamicStringTask extends AsyncTask {
	private ResultCallback listener = null;


	public DynamicStringTask(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] objects) throws JSONException {
		Object[] paramss = objects;
		HttpClient.HttpResult httpResult = ApiRequestFactory.getDynamicString("");
		String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
		// Returning "" instead of null keeps the map value non-null for the listener.
		return StringUtils.isEmpty(resultStr) ? "" : resultStr;
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap data = CommonHelper.mapOf("resultStr", (String) result);
		if (listener != null) {
			listener.onResult(1, data);
		}
	}
}
