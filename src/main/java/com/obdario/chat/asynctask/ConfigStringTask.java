/*
 * Fetches a question string for two String execute parameters and passes it to a weakly held
 * ResultCallback with code 10 under the key "result".
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import app.helper.CommonHelper;

import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.callback.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ConfigStringTask extends AsyncTask {
	private WeakReference<ResultCallback> activityRef;
	
	public ConfigStringTask(ResultCallback resultCallback) {
		activityRef = new WeakReference<ResultCallback>(resultCallback);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		HttpClient.HttpResult returnString = ApiRequestFactory.getQuestion((String) params[0], (String) params[1]);
		if (returnString.success) {
			// Every failure path returns an empty string instead of null, so the callback always
			// receives a non-null String.
			if (returnString.code == 200 && returnString.content != null) {
				return returnString.content;
			} else {
				return "";
			}
		}
		return "";
	}

	@Override
	protected void onPostExecute(Object result) {
		String content = (String) result;
		super.onPostExecute(content);
		// The content goes into a single-entry map under "result", which is the key the callback
		// reads.
		HashMap resultMap = CommonHelper.newHashMapPair("result", content);
		if (activityRef != null) {
			ResultCallback resultCallback = activityRef.get();
			if (resultCallback != null) {
				resultCallback.onResult(10, resultMap);
			}
		}
	}
}
