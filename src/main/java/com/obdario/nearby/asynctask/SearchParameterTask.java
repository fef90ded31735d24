/*
 * Loads the nearby search parameters (ordinary and senior rows) for an api source ("1" for the
 * quick samples, else the full filter page). The raw reply is kept in SearchResult.jsonData so
 * the presenter can cache it.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.nearby.model.bean.SearchResult;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 附近搜索条件
 */
public class SearchParameterTask extends BeanRequestTask {
    private String apiSource;

    public SearchParameterTask(AsyncCallback callback, String apiSource) {
        super(callback);
        this.apiSource = apiSource;
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.getSearchParameter(apiSource);
    }

    @Override
    protected Class<?> beanClass() {
        return SearchResult.class;
    }

    @Override
    protected Object parse(String body) {
        SearchResult result = (SearchResult) super.parse(body);
        if (result != null) {
            result.jsonData = body;
        }
        return result;
    }
}
