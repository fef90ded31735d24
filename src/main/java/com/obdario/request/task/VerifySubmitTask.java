/*
 * Submits the real-name verification (execute arguments: type, real name, id card number,
 * certify id, business number, where the request came from) and reports the reply body to the
 * ResultCallback under resultStr with the request code given at construction.
 */
package com.obdario.request.task;

import com.obdario.callback.ResultCallback;
import com.obdario.net.task.ReplyStringTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class VerifySubmitTask extends ReplyStringTask {

	public VerifySubmitTask(ResultCallback listener, int requestCode) {
		super(listener, requestCode);
	}

	@Override
	protected HttpClient.HttpResult request(Object[] params) {
		return ApiRequestFactory.submitVerify(arg(params, 0), arg(params, 1), arg(params, 2),
				arg(params, 3), arg(params, 4), arg(params, 5));
	}
}
