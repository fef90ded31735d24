/*
 * Asks to join the anchor's mic (execute arguments: room id, mode). The reply body goes to the ResultCallback under resultStr with request code 104; a failed
 * request gives an empty string.
 */
package com.obdario.request.task;

import com.obdario.callback.ResultCallback;
import com.obdario.net.task.ReplyStringTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class LiveConnectTask extends ReplyStringTask {

	public LiveConnectTask(ResultCallback listener) {
		super(listener, 104);
	}

	@Override
	protected HttpClient.HttpResult request(Object[] params) {
		return ApiRequestFactory.liveConnect(arg(params, 0), arg(params, 1));
	}
}
