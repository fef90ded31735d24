/*
 * Requests location data for the longitude and latitude strings given to the constructor and
 * parses the body with the base class's dataParser into a DynamicLocationResult. Null is returned
 * when the request fails, the status isn't 200 or the body is empty.
 */
package com.obdario.dynamic.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseDataTask;
import com.obdario.dynamic.bean.DynamicLocationResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class DynamicLocationTask extends BaseDataTask {

	public DynamicLocationTask(String longitude, String latitude, AsyncCallback<DynamicLocationResult> callback) {
		super(callback);
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * Both coordinates go to the request exactly as given; no format or range check is made here.
	 */
	private String longitude, latitude;

	@Override
	protected Object runInBackground(Object[] objects) throws JSONException {
		String[] params = (String[]) objects;
		DynamicLocationResult list = null;
		HttpClient.HttpResult httpResult = ApiRequestFactory.getDynamicLocation(longitude, latitude);
		String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
		if (!AppHelper.isNullOrEmptyString(resultStr)) {
			// Parsing goes through BaseDataTask's dataParser, while the sibling tasks use gson or
			// CommonHelper.fromJson.
			list = dataParser.parse(resultStr, DynamicLocationResult.class);
		}
		return list;
	}

}
