/*
 * Sends a delete request for one comment and parses the reply into a StoryCommentDeleteResult. The
 * parsed result is then stamped with the comment id this task was given, so the callback learns
 * which comment the reply belongs to from the task's own input. A failed request, a status other
 * than 200 or an empty body gives the callback a null result.
 */
package app.story.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;
import com.rensavio.android.sdk.util.AppHelper;
import core.core.core.core.utils.AppUtils;

import org.json.JSONException;

/**
 * 删除评论
 *
 */
public class StoryCommentDeleteTask extends BaseAsyncTask<String, Object, StoryCommentDeleteResult> {

    private String commentId;

    public StoryCommentDeleteTask(String commentId, AsyncCallback<StoryCommentDeleteResult> callback) {
        super(callback);
        this.commentId = commentId;
    }

    @Override
    protected StoryCommentDeleteResult doInBackground(String... params) throws JSONException {
        StoryCommentDeleteResult result = null;
        HttpResult httpResult = ApiRequestFactory.deleteStoryComment(commentId);
        // Non-200 and failed requests collapse to a null body, so only a usable reply is parsed.
        String resultStr = httpResult.success && httpResult.statusCode == 200 ? httpResult.body : null;
        if (!AppHelper.isNullOrEmptyString(resultStr)) {
            result = JsonHelper.fromJson(resultStr, StoryCommentDeleteResult.class);
            // The id is written only when parsing produced a non-empty result. The value set is
            // the task's commentId, not any value read from the reply.
            if (AppUtils.isNotEmpty(result)){
                result.setComment_id(commentId);
            }
        }
        return result;
    }
}
