/*
 * Reads a live room's details (arguments: room id, anchor id, extra). The reply goes to the
 * ResultCallback under resultStr with request code 102.
 */
package com.obdario.stream.task;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class LiveRoomInfoTask extends LiveResultTask {

	public LiveRoomInfoTask(ResultCallback listener) {
		super(listener, 102);
	}

	@Override
	HttpClient.HttpResult request(String[] args) {
		return ApiRequestFactory.getLiveRoomInfo(arg(args, 0), arg(args, 1), arg(args, 2));
	}
}
