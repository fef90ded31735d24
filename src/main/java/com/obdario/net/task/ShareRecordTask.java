/*
 * Records that a live room was shared (execute arguments: room id, user id). The reply body goes to the ResultCallback under resultStr with request code requestCode; a failed
 * request gives an empty string.
 */
package com.obdario.net.task;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class ShareRecordTask extends ReplyStringTask {

	public ShareRecordTask(ResultCallback listener, int requestCode) {
		super(listener, requestCode);
	}

	@Override
	protected HttpClient.HttpResult request(Object[] params) {
		return ApiRequestFactory.shareRecord(arg(params, 0), arg(params, 1));
	}
}
