/*
 * Loads a live room's pending messages (execute arguments: room id, last message id). The reply body goes to the ResultCallback under resultStr with request code 110; a failed
 * request gives an empty string.
 */
package com.obdario.request.task;

import com.obdario.callback.ResultCallback;
import com.obdario.net.task.ReplyStringTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class LiveRequestTask extends ReplyStringTask {

	public LiveRequestTask(ResultCallback listener) {
		super(listener, 110);
	}

	@Override
	protected HttpClient.HttpResult request(Object[] params) {
		return ApiRequestFactory.getRoomMessages(arg(params, 0), arg(params, 1));
	}
}
