/*
 * Lights a medal (execute arguments: medal id, user id, room id). The ResultCallback gets request
 * code 12 (or the code given) with errno (Integer), name and image of the medal, id (the user),
 * result (the gifts that light it, as a JSON array) and sumgold.
 */
package com.obdario.medal.asynctask;

import android.content.Context;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LightMedalTask extends AsyncTask {
	private final ResultCallback listener;
	private int code = 12;

	public LightMedalTask(Context context, ResultCallback listener) {
		this.listener = listener;
	}

	public LightMedalTask(Context context, ResultCallback listener, int code) {
		this(context, listener);
		this.code = code;
	}

	private static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("errno", -1);
		map.put("id", arg(params, 1));
		HttpClient.HttpResult result = ApiRequestFactory.lightMedal(arg(params, 0), arg(params, 1), arg(params, 2));
		if (result.success && result.code == 200 && result.content != null && result.content.length() > 0) {
			try {
				JSONObject json = new JSONObject(result.content);
				map.put("errno", json.optInt("errno", -1));
				map.put("name", json.optString("name", ""));
				map.put("image", json.optString("image", ""));
				map.put("result", json.has("data") ? json.get("data").toString() : "[]");
				map.put("sumgold", json.optString("sumgold", "0"));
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
			listener.onResult(code, (HashMap<String, Object>) result);
		}
	}
}
