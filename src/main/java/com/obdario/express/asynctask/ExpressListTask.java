package com.obdario.express.asynctask;

import com.google.gson.Gson;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;

/**
 * A page of the user's own expressions (from the given index, the given number of them). The answer comes back to the callback as an ExpressBean (null when the request failed).
 */
public class ExpressListTask extends BaseTask {

    private final String index;
    private final String num;

    public ExpressListTask(String index, String num, AsyncCallback asyncCallback) {
        super(asyncCallback);
        this.index = index;
        this.num = num;
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpClient.HttpResult result = ApiRequestFactory.getExpressList(index, num);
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
