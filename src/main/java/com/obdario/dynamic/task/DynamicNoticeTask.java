/*
 * Loads one page of notices for a page number, a page size and a start/end time range, all fixed
 * at construction. The body is parsed into a DynamicNoticeResult for the BaseTask callback, and
 * null is returned on any failure.
 */
package com.obdario.dynamic.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.dynamic.bean.DynamicNoticeResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * @Description: 动态消息
 */
public class DynamicNoticeTask extends BaseTask {

	private int    page, pageSize;
	private long startTime;
	/**
	 * startTime and endTime are passed to the request unchanged; nothing here converts or checks
	 * their unit or order.
	 */
	private long endTime;

	public DynamicNoticeTask(int page, int pageSize, long startTime, long endTime, AsyncCallback<DynamicNoticeResult> callback) {
		super(callback);
		this.page = page;
		this.pageSize = pageSize;
		this.startTime = startTime;
		this.endTime = endTime;
	}


	@Override
	protected Object runInBackground(Object[] objects) throws JSONException {
		String[] params = (String[]) objects;
		DynamicNoticeResult list = null;
		HttpClient.HttpResult httpResult = ApiRequestFactory.getDynamicNotice(page, pageSize, startTime, endTime);
		boolean success = httpResult.success;
		// The same guard as the other tasks, written as nested ifs: anything other than a
		// successful 200 with a non-empty body leaves the result null.
		if (success && httpResult.code == 200) {
			String resultStr = httpResult.body;
			if (!AppHelper.isNullOrEmptyString(resultStr)) {
				list = gson.fromJson(resultStr, DynamicNoticeResult.class);
			}
		}
		return list;
	}

}
