/*
 * Fetches one page of a user's history list, filtered by a keyword, and parses the reply into a
 * LoveHistoryResult or returns null on failure. The result type is shared with LoveHistoryTask, so
 * the same callback type serves both tasks.
 */
package app.story.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class LoveHistoryPageTask extends BaseAsyncTask<String, Object, LoveHistoryResult> {

	private String userId;
	private int page;
	private int pageSize;
	/**
	 * The task does not check keyword and forwards it to getLoveHistoryList exactly as given,
	 * together with the paging values.
	 */
	private String keyword;

	public LoveHistoryPageTask(String userId, int page, int pageSize, String keyword, AsyncCallback<LoveHistoryResult> callback) {
		super(callback);
		this.userId = userId;
		this.page = page;
		this.pageSize = pageSize;
		this.keyword = keyword;

	}

	@Override
	protected LoveHistoryResult doInBackground(String... params) throws JSONException {
		LoveHistoryResult result = null;
		HttpResult httpResult = ApiRequestFactory.getLoveHistoryList(userId, page, pageSize, keyword);
		// A failed request, a status other than 200 or an empty body leaves result null for the
		// callback.
		String resultStr = httpResult.success && httpResult.statusCode == 200 ? httpResult.body : null;
		if (!AppHelper.isNullOrEmptyString(resultStr)) {
			result = JsonHelper.fromJson(resultStr, LoveHistoryResult.class);
		}
		return result;
	}
}
