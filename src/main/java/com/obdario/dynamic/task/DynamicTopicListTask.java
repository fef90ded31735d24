/*
 * Fetches one page of a topic list for a topic key, optionally narrowed by keyword, with every
 * parameter fixed at construction. The body is parsed into a DynamicTopicListResult with gson, and
 * any failure returns null.
 */
package com.obdario.dynamic.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.dynamic.bean.DynamicTopicListResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * @Description: 话题列表
 */
public class DynamicTopicListTask extends BaseTask {

	private String topicKey;
	private String keyword;
	private int    page, pageSize;

	/**
	 * 话题列表
	 *
	 * @param topicKey  话题key
	 * @param page      页码
	 * @param pageSize  页大小
	 */
	public DynamicTopicListTask(String topicKey, int page, int pageSize, String keyword, AsyncCallback<DynamicTopicListResult> callback) {
		// keyword comes last in this constructor but is passed after pageSize to
		// getDynamicTopicList, so the two argument orders differ.
		super(callback);
		this.topicKey = topicKey;
		this.page = page;
		this.pageSize = pageSize;
		this.keyword = keyword;
	}

	@Override
	protected Object runInBackground(Object[] objects) throws JSONException {
		String[] params = (String[]) objects;
		DynamicTopicListResult list = null;
		// page and pageSize reach the request without a bound check, so a zero or negative value
		// is sent as given.
		HttpClient.HttpResult httpResult = ApiRequestFactory.getDynamicTopicList(topicKey, page, pageSize,keyword);
		String resultStr = httpResult.success && httpResult.code == 200 ? httpResult.body : null;
		if (!AppHelper.isNullOrEmptyString(resultStr)) {
			list = gson.fromJson(resultStr, DynamicTopicListResult.class);
		}
		return list;
	}

}
