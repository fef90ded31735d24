/*
 * Recommends a live room to the hot list (execute arguments: room id, anchor's user id, the
 * recommending user's id). The ResultCallback gets request code 130 with errno (int) and the
 * server's content.
 */
package com.obdario.request.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendLiveToHotTask extends AsyncTask {
	private final ResultCallback listener;

	public RecommendLiveToHotTask(ResultCallback listener) {
		this.listener = listener;
	}

	private static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("errno", -1);
		map.put("content", "");
		HttpClient.HttpResult result = ApiRequestFactory.recommendLiveToHot(arg(params, 0), arg(params, 1), arg(params, 2));
		if (result.success && result.code == 200 && result.content != null && result.content.length() > 0) {
			try {
				JSONObject json = new JSONObject(result.content);
				map.put("errno", json.optInt("errno", -1));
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
			listener.onResult(130, (HashMap<String, Object>) result);
		}
	}
}
