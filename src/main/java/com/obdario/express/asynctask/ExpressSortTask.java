package com.obdario.express.asynctask;

import com.google.gson.Gson;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;

import java.util.List;

/**
 * Puts the user's own expressions in the order of the given ids (comma separated). The answer comes back to the callback as an ExpressBean (null when the request failed).
 */
public class ExpressSortTask extends BaseTask {

    private final String expressIds;

    public ExpressSortTask(List<String> expressIds, AsyncCallback asyncCallback) {
        super(asyncCallback);
        this.expressIds = String.join(",", expressIds);
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpClient.HttpResult result = ApiRequestFactory.sortExpress(expressIds);
        if (result == null || !result.success || result.code != 200 || AppHelper.isNullOrEmptyString(result.content)) {
            return null;
        }
        try {
            return new Gson().fromJson(result.content, ExpressBean.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
