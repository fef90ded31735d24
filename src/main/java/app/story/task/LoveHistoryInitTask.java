/*
 * Requests the initial history data with no arguments and parses the reply into a
 * LoveHistoryInitResult, or returns null on any failure. startTask only forwards to executeTask,
 * so either call starts the same work.
 */
package app.story.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class LoveHistoryInitTask extends BaseAsyncTask<String, Object, LoveHistoryInitResult> {
	public LoveHistoryInitTask(AsyncCallback<LoveHistoryInitResult> callback) {
		super(callback);
	}

	/** Same as executeTask. */
	public void startTask(String... params) {
		// The params reach doInBackground, but the request there does not use them.
		executeTask(params);
	}

	@Override
	protected LoveHistoryInitResult doInBackground(String... params) throws JSONException {
		LoveHistoryInitResult result = null;
		HttpResult httpResult = ApiRequestFactory.getLoveHistoryInit();
		// A failed request or a status other than 200 becomes a null body, so the emptiness check
		// below handles every failure case.
		String resultStr = httpResult.success && httpResult.statusCode == 200 ? httpResult.body : null;
		if (!AppHelper.isNullOrEmptyString(resultStr)) {
			result = JsonHelper.fromJson(resultStr, LoveHistoryInitResult.class);
		}
		return result;
	}
}
