/*
 * Fetches a blog list on the platform AsyncTask from six string arguments and hands the raw body,
 * along with the indexTag given at construction, to the ResultCallback with code 0. Unlike
 * BlogListTask, it always calls getBlogList, never caches and holds the listener strongly.
 */
package com.obdario.dynamic.task;

import android.os.AsyncTask;

import com.obdario.callback.ResultCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import app.helper.CommonHelper;

import java.util.Map;

public class DynamicIndexedListTask extends AsyncTask {
	private ResultCallback listener = null;

	private String indexTag = "";

	public DynamicIndexedListTask(ResultCallback listener, String indextag) {
		this.listener = listener;
		this.indexTag = indextag;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		String[] paramss = (String[]) objects;
		// Arguments 3 and 4 are parsed as ints, and the order matches BlogListTask's execute
		// arguments; fewer than six strings throws ArrayIndexOutOfBoundsException.
		HttpClient.HttpResult httpResult = ApiRequestFactory.getBlogList(paramss[0], paramss[1], paramss[2], StringUtils.parseInt(paramss[3]), StringUtils.parseInt(paramss[4]), paramss[5]);
		String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
		return StringUtils.isEmpty(resultStr) ? "" : resultStr;
	}

	@Override
	protected void onPostExecute(Object result) {
		Map<String, Object> data = CommonHelper.mapOf("resultStr", (String) result);
		data.put("getIndex", indexTag);
		if (listener != null) {
			listener.onResult(0, data);
		}
	}

}
