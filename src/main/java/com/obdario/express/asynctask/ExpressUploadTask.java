package com.obdario.express.asynctask;

import com.google.gson.Gson;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;

/**
 * Adds expressions to the user's own ones: their type and a JSON array of the uploaded pictures. The answer comes back to the callback as an ExpressBean (null when the request failed).
 */
public class ExpressUploadTask extends BaseTask {

    private final String expressType;
    private final String expressJson;

    public ExpressUploadTask(String expressType, String expressJson, AsyncCallback asyncCallback) {
        super(asyncCallback);
        this.expressType = expressType;
        this.expressJson = expressJson;
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpClient.HttpResult result = ApiRequestFactory.uploadExpress(expressType, expressJson);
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
