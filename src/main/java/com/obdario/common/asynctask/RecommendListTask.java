/*
 * Fetches the recommendation list for a key and parses it with ServerDataParser. For any non-empty
 * body it also stores the raw text under "RecommendListInfo" before handing the parsed list to the
 * callback.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.parser.ServerDataParser;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.model.entity.RecommendList;

import org.json.JSONException;

public class RecommendListTask extends BaseAsyncTask {
    private String key;

    public RecommendListTask(AsyncCallback<RecommendList> callback, String key) {
        super(callback);
        this.key = key;
    }

    /** Starts the request (same as executeTask). */
    public void runTask(String[] params) {
        // The execute parameters are not read by doInBackground; the request uses only the key.
        executeTask((Object[]) params);
    }

    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        HttpClient.HttpResult result = ApiRequestFactory.getRecommendList(key);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        LogUtils.log(tag, "result:" + response);
        if (!AppHelper.isEmpty(response)) {
            RecommendList recommendList = new ServerDataParser().parseRecommendList(response);
            // The raw response is saved whatever the parse returned, and it replaces the
            // previously stored value.
            AppHelper.putString("RecommendListInfo", response);
            return recommendList;
        }
        return null;
    }
}
