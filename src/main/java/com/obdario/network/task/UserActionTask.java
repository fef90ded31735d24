/*
 * Sends the viewer's action on a live room's anchor (execute arguments: action such as follow,
 * anchor's user id, room id). The ResultCallback gets request code 111 with errno (as text),
 * isfollowed and content from the reply; a failed request gives errno "-1".
 */
package com.obdario.network.task;

import android.app.Activity;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionTask extends AsyncTask {
	private final ResultCallback listener;

	public UserActionTask(Activity activity, ResultCallback listener) {
		this.listener = listener;
	}

	private static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("errno", "-1");
		HttpClient.HttpResult result = ApiRequestFactory.userAction(arg(params, 0), arg(params, 1), arg(params, 2));
		if (result.success && result.code == 200 && result.content != null && result.content.length() > 0) {
			try {
				JSONObject json = new JSONObject(result.content);
				map.put("errno", String.valueOf(json.optInt("errno", -1)));
				map.put("isfollowed", json.optString("isfollowed", ""));
				map.put("content", json.optString("content", ""));
			} catch (JSONException e) {
				// Not JSON: errno stays -1.
			}
		}
		return map;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object result) {
		if (listener != null) {
			listener.onResult(111, (HashMap<String, Object>) result);
		}
	}
}
