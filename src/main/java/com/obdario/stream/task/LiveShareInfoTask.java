/*
 * Reads the live share and beauty settings (no arguments). The reply goes to the ResultCallback
 * under resultStr with the given request code.
 */
package com.obdario.stream.task;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class LiveShareInfoTask extends LiveResultTask {

	public LiveShareInfoTask(ResultCallback listener, int requestCode) {
		super(listener, requestCode);
	}

	@Override
	HttpClient.HttpResult request(String[] args) {
		return ApiRequestFactory.getLiveShareInfo();
	}
}
