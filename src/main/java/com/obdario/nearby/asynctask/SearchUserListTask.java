/*
 * Searches users with the chosen conditions, one page at a time. The reply goes back in
 * SearchUserListResult.maps under resultStr, the form the nearby list reads its own pages in.
 */
package com.obdario.nearby.asynctask;

import app.helper.CommonHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.Map;

/**
 * 按条件搜索用户列表
 */
public class SearchUserListTask extends BeanRequestTask {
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
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.searchUserList(api, conditions, pageIndex, pageSize);
    }

    @Override
    protected Class<?> beanClass() {
        return SearchUserListResult.class;
    }

    @Override
    protected Object parse(String body) {
        SearchUserListResult result = (SearchUserListResult) super.parse(body);
        if (result != null) {
            result.maps = CommonHelper.newHashMapPair("resultStr", body);
        }
        return result;
    }
}
