/*
 * Asks the server whether a gift may be sent now (light/multi gifts on the noble tab). The reply's
 * data becomes a DialogInfo: status "0" blocks the gift and carries the tip to show. The result
 * goes to the ResultCallback with request flag 1 under dialogInfo (null when the request failed)
 * and type (the execute argument).
 */
package com.obdario.request.task;

import com.google.gson.Gson;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.live.entity.DialogInfo;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftInfoRequest extends AsyncTask {
	private final ResultCallback listener;
	private String type = "";

	public GiftInfoRequest(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		type = params != null && params.length > 0 ? (String) params[0] : "";
		HttpClient.HttpResult result = ApiRequestFactory.getGiftInfo(type);
		if (!result.success || result.code != 200) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(result.content);
			if (json.optInt("errno", -1) != 0) {
				return null;
			}
			JSONObject data = json.optJSONObject("data");
			return new Gson().fromJson(data != null ? data.toString() : result.content, DialogInfo.class);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("dialogInfo", result);
		resultMap.put("type", type);
		if (listener != null) {
			listener.onResult(1, resultMap);
		}
	}
}
