/*
 * Fetches banners of the type given to the constructor and parses them with CommonHelper.fromJson
 * into a DynamicBannerResult. The execute arguments are ignored.
 */
package com.obdario.dynamic.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import app.helper.CommonHelper;

import org.json.JSONException;

public class DynamicBannerTask extends BaseTask {

	public DynamicBannerTask(String bannerType, AsyncCallback<DynamicBannerResult> callback) {
		super(callback);
		this.bannerType = bannerType;
	}

	private String bannerType;

	@Override
	protected Object runInBackground(Object[] objects) throws JSONException {
		String[] params = (String[]) objects;
		DynamicBannerResult list = null;
		HttpClient.HttpResult httpResult = ApiRequestFactory.getDynamicBanner(bannerType);
		// A failed request or a non-200 status becomes null, which the isNullOrEmptyString check
		// treats like an empty body, so the result stays null and no parsing is tried.
		String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
		if (!AppHelper.isNullOrEmptyString(resultStr)) {
			list = CommonHelper.fromJson(resultStr, DynamicBannerResult.class);
		}
		return list;
	}

}
