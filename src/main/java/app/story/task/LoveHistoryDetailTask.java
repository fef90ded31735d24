/*
 * Loads the detail of one history entry by its id in the background. It returns the parsed
 * LoveHistoryDetailResult, or null when the request fails, the status is not 200 or the body is
 * empty.
 */
package app.story.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class LoveHistoryDetailTask extends BaseAsyncTask<String, Object, LoveHistoryDetailResult> {

	private String historyId;

	public LoveHistoryDetailTask(String historyId, AsyncCallback<LoveHistoryDetailResult> callback) {
		super(callback);
		this.historyId = historyId;
	}

	@Override
	protected LoveHistoryDetailResult doInBackground(String... params) throws JSONException {
		LoveHistoryDetailResult result = null;
		HttpResult httpResult = ApiRequestFactory.getLoveHistoryDetail(historyId);
		String resultStr = httpResult.success && httpResult.statusCode == 200 ? httpResult.body : null;
		// Only a non-empty body from a request that returned status 200 reaches the parser.
		if (!AppHelper.isNullOrEmptyString(resultStr)) {
			result = JsonHelper.fromJson(resultStr, LoveHistoryDetailResult.class);
		}
		return result;
	}
}
