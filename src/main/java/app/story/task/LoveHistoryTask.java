/*
 * Fetches history for one story and user pair in the background and parses the reply into the same
 * LoveHistoryResult type that the paged list uses. Any failure gives the callback a null result.
 */
package app.story.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.LoveHistoryResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class LoveHistoryTask extends BaseAsyncTask<String, Object, LoveHistoryResult> {

    private String storyId;
    private String userId;

    public LoveHistoryTask(String storyId, String userId, AsyncCallback<LoveHistoryResult> callback) {
        super(callback);
        this.storyId = storyId;
        this.userId = userId;
    }

    @Override
    protected LoveHistoryResult doInBackground(String... params) throws JSONException {
        LoveHistoryResult result = null;
        // Both ids are forwarded unchanged. The task performs no null or empty check of its own.
        HttpResult httpResult = ApiRequestFactory.getLoveHistory(storyId, userId);
        // A failed request or a status other than 200 becomes a null body, so one emptiness check
        // below covers every failure.
        String resultStr = httpResult.success && httpResult.statusCode == 200 ? httpResult.body : null;
        if (!AppHelper.isNullOrEmptyString(resultStr)) {
            result = JsonHelper.fromJson(resultStr, LoveHistoryResult.class);
        }
        return result;
    }
}
