package com.obdario.common.asynctask;

import com.obdario.common.entity.AccostResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;

import org.json.JSONException;

/**
 * Sends an accost: the gift and the message offered to the user (about one of their blogs, if blogId is set). The callback gets
 * the AccostResult, or null when the request fails.
 */
public class SendAccostAsyncTask extends BaseTask {

    private final String userId;
    private final String giftId;
    private final String accostId;
    private final String blogId;

    public SendAccostAsyncTask(String userId, String giftId, String accostId, String blogId, AsyncCallback<AccostResult> callback) {
        super(callback);
        this.userId = userId;
        this.giftId = giftId;
        this.accostId = accostId;
        this.blogId = blogId;
    }

    @Override
    protected AccostResult doInBackground(Object[] params) throws JSONException {
        HttpResult result = ApiRequestFactory.accostUser(userId, giftId, accostId, blogId);
        String jsonStr = result.success && result.code == 200 ? result.content : null;
        if (!AppHelper.isEmpty(jsonStr)) {
            return JsonParser.parse(jsonStr, AccostResult.class);
        }
        return null;
    }
}
