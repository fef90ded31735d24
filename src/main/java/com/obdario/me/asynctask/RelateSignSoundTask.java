/*
 * Sends a play-sign-sound request for the id passed as the first execute argument and returns the
 * reply as a RelateSignSoundBean, or null on failure.
 */
package com.obdario.me.asynctask;

import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.me.model.bean.RelateSignSoundBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class RelateSignSoundTask extends BaseListenerAsyncTask {


	public RelateSignSoundTask(AfterAscTaskListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object[] objs) throws JSONException {
		String result = null;
		// objs[0] must be present and must be a String. Calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException, and a non-String throws ClassCastException.
		HttpResult httpResult = ApiRequestFactory.playSignSound((String) objs[0]);
		if (httpResult.success && httpResult.statusCode == 200) {
			result = httpResult.content;
		}

		return StringUtils.isEmpty(result) ? null : gson.fromJson(result, RelateSignSoundBean.class);
	}

	/**
	 * The empty override means the superclass onPreExecute never runs for this task.
	 */
	@Override
	protected void onPreExecute() {

	}
}
