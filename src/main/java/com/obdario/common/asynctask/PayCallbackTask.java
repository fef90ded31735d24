/*
 * Queries the payment result for the given key and returns the parsed PayCallBackBean, or null
 * when the request fails or the body is empty.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.PayCallBackBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class PayCallbackTask extends BaseAsyncTask {
    private String key;

    public PayCallbackTask(String key, AsyncCallback<PayCallBackBean> asyncCallback) {
        super(asyncCallback);
        this.key = key;
    }

    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        // The key is fixed at construction and the execute parameters are ignored, so each key
        // needs a new task.
        HttpClient.HttpResult result = ApiRequestFactory.getPayCallback(key);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (AppHelper.isNotEmpty(response)) {
            return JsonParser.parse(response, PayCallBackBean.class);
        }
        return null;
    }
}
