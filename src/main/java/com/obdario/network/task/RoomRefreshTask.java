/*
 * Reloads a live room's info (execute argument: room id). The reply body goes to the ResultCallback under resultStr with request code 102; a failed
 * request gives an empty string.
 */
package com.obdario.network.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class RoomRefreshTask extends AsyncTask {
	private final ResultCallback listener;

	public RoomRefreshTask(ResultCallback listener) {
		this.listener = listener;
	}

	private static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult result = ApiRequestFactory.getRoomInfo(arg(params, 0));
		return result.success && result.code == 200 && result.content != null ? result.content : "";
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if (listener != null) {
			listener.onResult(102, resultMap);
		}
	}
}
