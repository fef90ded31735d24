/*
 * Records that a live room was shared (execute arguments: room id, user id). The reply body goes to the ResultCallback under resultStr with request code requestCode; a failed
 * request gives an empty string.
 */
package com.obdario.net.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class ShareRecordTask extends AsyncTask {
	private final ResultCallback listener;
	private final int requestCode;

	public ShareRecordTask(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	private static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult result = ApiRequestFactory.shareRecord(arg(params, 0), arg(params, 1));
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
