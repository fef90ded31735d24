/*
 * Reads a live room's state for the viewer (execute arguments: room id, live id, extra): whether
 * the room is closed and whether the viewer follows the anchor. The reply body goes to the
 * ResultCallback under resultStr with request code 103, and the room's closed flag ("1" closed)
 * under Object.
 */
package com.obdario.network.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomStatusTask extends AsyncTask {
	private final ResultCallback listener;
	private String roomClosed = "";

	public RoomStatusTask(ResultCallback listener) {
		this.listener = listener;
	}

	private static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult result = ApiRequestFactory.getRoomStatus(arg(params, 0), arg(params, 1), arg(params, 2));
		String body = result.success && result.code == 200 && result.content != null ? result.content : "";
		if (body.length() > 0) {
			try {
				roomClosed = new JSONObject(body).optString("isclose", "");
			} catch (JSONException e) {
				roomClosed = "";
			}
		}
		return body;
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		resultMap.put("Object", roomClosed);
		if (listener != null) {
			listener.onResult(103, resultMap);
		}
	}
}
