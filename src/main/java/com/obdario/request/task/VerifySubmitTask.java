/*
 * Submits the real-name verification (execute arguments: type, real name, id card number,
 * certify id, business number, where the request came from) and reports the reply body to the
 * ResultCallback under resultStr with the request code given at construction.
 */
package com.obdario.request.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class VerifySubmitTask extends AsyncTask {
	private final ResultCallback listener;
	private final int requestCode;

	public VerifySubmitTask(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	private static String arg(Object[] params, int i) {
		return params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		HttpClient.HttpResult result = ApiRequestFactory.submitVerify(arg(params, 0), arg(params, 1), arg(params, 2),
				arg(params, 3), arg(params, 4), arg(params, 5));
		String resultStr = result.success && result.code == 200 ? result.content : null;
		return StringUtils.isEmpty(resultStr) ? "" : resultStr;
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
