/*
 * Reads the signed-in user's balances (gold coins, points) from the server and reports the reply
 * to the ResultCallback under resultStr with request flag 12; a failed request reports an empty
 * string. The execute argument names the balance asked for ("goldcoin").
 */
package com.obdario.request.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class GoldCoinRequest extends AsyncTask {
	private final ResultCallback listener;

	public GoldCoinRequest(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String key = params != null && params.length > 0 ? (String) params[0] : "goldcoin";
		HttpClient.HttpResult result = ApiRequestFactory.getGoldCoin(key);
		String resultStr = result.success && result.code == 200 ? result.content : null;
		return StringUtils.isEmpty(resultStr) ? "" : resultStr;
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if (listener != null) {
			listener.onResult(12, resultMap);
		}
	}
}
