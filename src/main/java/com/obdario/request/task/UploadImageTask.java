/*
 * Uploads one identification photo (execute arguments: local path, photo type "1" front, "2"
 * back, "3" in hand) and reports the reply (its url names the stored photo) to the ResultCallback
 * with request code 102: the body under resultStr and the photo type, as an int, under "".
 */
package com.obdario.request.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class UploadImageTask extends AsyncTask {
	private final ResultCallback listener;
	private int whichPhoto;

	public UploadImageTask(ResultCallback listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		String path = params.length > 0 ? (String) params[0] : "";
		String type = params.length > 1 ? (String) params[1] : "";
		try {
			whichPhoto = Integer.parseInt(type);
		} catch (NumberFormatException e) {
			whichPhoto = 0;
		}
		HttpClient.HttpResult result = ApiRequestFactory.uploadVerifyImage(path, type);
		String resultStr = result.success && result.code == 200 ? result.content : null;
		return StringUtils.isEmpty(resultStr) ? "" : resultStr;
	}

	@Override
	protected void onPostExecute(Object result) {
		HashMap<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		resultMap.put("", whichPhoto);
		if (listener != null) {
			listener.onResult(102, resultMap);
		}
	}
}
