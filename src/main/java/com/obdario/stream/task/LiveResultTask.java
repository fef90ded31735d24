/*
 * Base of the live-room requests that answer through a ResultCallback: the reply body goes to
 * onResult under resultStr with the task's request code; a failed request gives "".
 */
package com.obdario.stream.task;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

abstract class LiveResultTask extends AsyncTask {
	private final ResultCallback listener;
	private final int requestCode;

	LiveResultTask(ResultCallback listener, int requestCode) {
		this.listener = listener;
		this.requestCode = requestCode;
	}

	/** Sends the request for the given arguments. */
	abstract HttpClient.HttpResult request(String[] args);

	static String arg(String[] args, int i) {
		return args != null && args.length > i && args[i] != null ? args[i] : "";
	}

	/** Same as execute. */
	public void startTask(String... params) {
		execute((Object[]) params);
	}

	/** Same as execute. */
	public void executeTask(String... params) {
		execute((Object[]) params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		String[] args = new String[params == null ? 0 : params.length];
		for (int i = 0; i < args.length; i++) {
			args[i] = params[i] == null ? "" : String.valueOf(params[i]);
		}
		HttpClient.HttpResult result = request(args);
		return result != null && Boolean.TRUE.equals(result.success) && result.code == 200 && result.content != null ? result.content : "";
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
