/*
 * Searches users with the chosen conditions, one page at a time. The reply goes back in
 * SearchUserListResult.maps under resultStr, the form the nearby list reads its own pages in.
 */
package com.obdario.nearby.asynctask;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.Map;

import org.json.JSONException;

/**
 * 按条件搜索用户列表
 */
public class SearchUserListTask extends BaseTask {
    private Map<String, Object> conditions;
    private int pageIndex;
    private int pageSize;
    private String api;

    public SearchUserListTask(AsyncCallback callback, Map<String, Object> conditions, int pageIndex, int pageSize, String api) {
        super(callback);
        this.conditions = conditions;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.api = api;
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.searchUserList(api, conditions, pageIndex, pageSize);
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        SearchUserListResult result = null;
        if (AppHelper.isNotEmpty(body)) {
            result = gson.fromJson(body, SearchUserListResult.class);
            if (result != null) {
                result.maps = CommonHelper.newHashMapPair("resultStr", body);
            }
        }
        return result;
    }

    @Override
    protected void onTaskResult(Object result) {
        SearchUserListResult bean = (SearchUserListResult) result;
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
