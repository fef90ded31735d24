/*
 * Closes the anchor's live room (argument: room id). The reply goes to the ResultCallback under
 * resultStr with request code 104.
 */
package com.obdario.stream.task;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class StopLiveTask extends LiveResultTask {

	public StopLiveTask(ResultCallback listener) {
		super(listener, 104);
	}

	@Override
	HttpClient.HttpResult request(String[] args) {
		return ApiRequestFactory.stopLive(arg(args, 0));
	}
}
