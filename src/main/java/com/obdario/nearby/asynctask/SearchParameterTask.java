/*
 * Loads the nearby search parameters (ordinary and senior rows) for an api source ("1" for the
 * quick samples, else the full filter page). The raw reply is kept in SearchResult.jsonData so
 * the presenter can cache it.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.nearby.model.bean.SearchResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 附近搜索条件
 */
public class SearchParameterTask extends BaseTask {
    private String apiSource;

    public SearchParameterTask(AsyncCallback callback, String apiSource) {
        super(callback);
        this.apiSource = apiSource;
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getSearchParameter(apiSource);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        SearchResult result = null;
        if (AppHelper.isNotEmpty(body)) {
            result = gson.fromJson(body, SearchResult.class);
            if (result != null) {
                result.jsonData = body;
            }
        }
        return result;
    }

    @Override
    protected void onTaskResult(Object result) {
        SearchResult bean = (SearchResult) result;
        if (callback == null) {
            return;
        }
        if (bean != null && bean.getErrno() == 0) {
            callback.onSuccess(bean);
        } else {
            if (bean != null) {
                netError.setErrno(bean.getErrno());
                netError.setContent(bean.getContent());
            }
            callback.onFailure(netError);
        }
    }
}
