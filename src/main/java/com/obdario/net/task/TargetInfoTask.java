/*
 * Loads the user a live-room message is aimed at (execute arguments: message send type, room id).
 * The reply body goes to the ResultCallback under resultStr, with msgSendType and roomid, under
 * request code 112; a failed request gives an empty string.
 */
package com.obdario.net.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class TargetInfoTask extends AsyncTask {
	private final ResultCallback listener;
	private final String userId;
	private String msgSendType = "";
	private String roomId = "";

	public TargetInfoTask(ResultCallback listener, String userId) {
		this.listener = listener;
		this.userId = userId;
	}

	private static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		msgSendType = arg(params, 0);
		roomId = arg(params, 1);
		HttpClient.HttpResult result = ApiRequestFactory.getUserInfoById(userId == null ? "" : userId);
		return result.success && result.code == 200 && result.content != null ? result.content : "";
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		resultMap.put("msgSendType", msgSendType);
		resultMap.put("roomid", roomId);
		if (listener != null) {
			listener.onResult(112, resultMap);
		}
	}
}
