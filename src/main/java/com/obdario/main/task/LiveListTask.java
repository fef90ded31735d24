/*
 * Reads one page of a live-room list (startTask arguments: list type "hot" or "private", offset,
 * count). The reply body goes to the ResultCallback under resultStr with request code 101; a
 * failed request gives "".
 */
package com.obdario.main.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

public class LiveListTask extends AsyncTask {
	private final ResultCallback listener;

	public LiveListTask(ResultCallback listener) {
		this.listener = listener;
	}

	private static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	/** Same as execute. */
	public void startTask(String... params) {
		execute((Object[]) params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		HttpClient.HttpResult result = ApiRequestFactory.getLiveList(arg(params, 0), arg(params, 1), arg(params, 2));
		return Boolean.TRUE.equals(result.success) && result.code == 200 && result.content != null ? result.content : "";
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if (listener != null) {
			listener.onResult(101, resultMap);
		}
	}
}
