/*
 * Reports how many times the viewer tapped (liked) in a live room (execute arguments: room id,
 * count). Nothing is reported back.
 */
package com.obdario.network.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;

import org.json.JSONException;

public class ClickReportTask extends AsyncTask {

	private static String arg(Object[] params, int i) {
		return params != null && params.length > i && params[i] != null ? String.valueOf(params[i]) : "";
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		return ApiRequestFactory.reportClick(arg(params, 0), arg(params, 1)).success;
	}
}
