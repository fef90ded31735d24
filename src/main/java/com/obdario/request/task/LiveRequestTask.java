/*
 * Loads a live room's pending messages (execute arguments: room id, last message id). The reply body goes to the ResultCallback under resultStr with request code 110; a failed
 * request gives an empty string.
 */
package com.obdario.request.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class LiveRequestTask extends AsyncTask {
	private final ResultCallback listener;

	public LiveRequestTask(ResultCallback listener) {
		this.listener = listener;
	}

	private static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult result = ApiRequestFactory.getRoomMessages(arg(params, 0), arg(params, 1));
		return result.success && result.code == 200 && result.content != null ? result.content : "";
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if (listener != null) {
			listener.onResult(110, resultMap);
		}
	}
}
