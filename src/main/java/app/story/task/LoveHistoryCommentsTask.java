/*
 * Fetches one page of comments for a story in the background and parses the JSON body into a
 * LoveHistoryCommentListResult. A failed request, a status other than 200 or an empty body gives
 * the callback a null result.
 */
package app.story.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class LoveHistoryCommentsTask extends BaseAsyncTask<String, Object, LoveHistoryCommentListResult> {

	private String storyId;
	/**
	 * page and pageSize are forwarded unchanged. Their numbering and limits are whatever
	 * getLoveHistoryComments expects.
	 */
	private int page;
	private int pageSize;

	public LoveHistoryCommentsTask(String storyId, int page, int pageSize, AsyncCallback<LoveHistoryCommentListResult> callback) {
		super(callback);
		this.storyId = storyId;
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected LoveHistoryCommentListResult doInBackground(String... params) throws JSONException {
		LoveHistoryCommentListResult result = null;
		HttpResult httpResult = ApiRequestFactory.getLoveHistoryComments(storyId, page, pageSize);
		// Turning a failed request into a null body lets the single emptiness check below cover
		// both a failure and an empty reply.
		String resultStr = httpResult.success && httpResult.statusCode == 200 ? httpResult.body : null;
		if (!AppHelper.isNullOrEmptyString(resultStr)) {
			result = JsonHelper.fromJson(resultStr, LoveHistoryCommentListResult.class);
		}
		return result;
	}
}
