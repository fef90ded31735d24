/*
 * Reloads a live room's info (execute argument: room id). The reply body goes to the ResultCallback under resultStr with request code 102; a failed
 * request gives an empty string.
 */
package com.obdario.network.task;

import com.obdario.callback.ResultCallback;
import com.obdario.net.task.ReplyStringTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class RoomRefreshTask extends ReplyStringTask {

	public RoomRefreshTask(ResultCallback listener) {
		super(listener, 102);
	}

	@Override
	protected HttpClient.HttpResult request(Object[] params) {
		return ApiRequestFactory.getRoomInfo(arg(params, 0));
	}
}
