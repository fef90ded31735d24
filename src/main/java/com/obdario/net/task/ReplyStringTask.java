/*
 * A live-room request whose reply body goes to the ResultCallback under resultStr with the task's request code; a
 * failed request gives an empty string.
 */
package com.obdario.net.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public abstract class ReplyStringTask extends AsyncTask {
	private final ResultCallback listener;
	private final int requestCode;

	protected ReplyStringTask(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	/** Execute argument i as text; "" when it is missing. */
	protected static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	/** Sends the request with the execute arguments (worker thread). */
	protected abstract HttpClient.HttpResult request(Object[] params);

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult result = request(params);
		return result.success && result.code == 200 && result.content != null ? result.content : "";
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if (listener != null) {
			listener.onResult(requestCode, resultMap);
		}
	}
}
