/*
 * Reads what the anchor needs before going live (no arguments). The reply goes to the
 * ResultCallback under resultStr with request code 103 unless another code is given.
 */
package com.obdario.stream.task;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class LiveInitTask extends LiveResultTask {

	public LiveInitTask(ResultCallback listener) {
		this(listener, 103);
	}

	public LiveInitTask(ResultCallback listener, int requestCode) {
		super(listener, requestCode);
	}

	@Override
	HttpClient.HttpResult request(String[] args) {
		return ApiRequestFactory.liveInit();
	}
}
