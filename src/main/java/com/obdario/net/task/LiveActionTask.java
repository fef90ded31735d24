/*
 * Sends a live-room command (execute arguments: action, action data). The reply body goes to the ResultCallback under resultStr with request code requestCode; a failed
 * request gives an empty string.
 */
package com.obdario.net.task;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class LiveActionTask extends ReplyStringTask {

	public LiveActionTask(ResultCallback listener, int requestCode) {
		super(listener, requestCode);
	}

	@Override
	protected HttpClient.HttpResult request(Object[] params) {
		return ApiRequestFactory.liveAction(arg(params, 0), arg(params, 1));
	}
}
