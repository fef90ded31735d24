/*
 * Background task that sends a request keyed by an air-drop key and parses the reply into a
 * generic BaseBean for the callback held by the base class.
 */
package com.obdario.airdrop.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

/**
 * 空投base
 */
public class AirDropBaseTask extends BaseAsyncTask {

    private String airDropKey;

    public AirDropBaseTask(AsyncCallback<BaseBean> taskCallBack, String airDropKey) {
        super(taskCallBack);
        this.airDropKey = airDropKey;
    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        HttpResult httpResult = ApiRequestFactory.requestAirDrop(airDropKey);
        String content;
        // A failed call and any status other than 200 both become empty content, so the task
        // yields null instead of parsing an error body; a JSONException from parsing propagates
        // out of doInBackground.
        if (!httpResult.success || httpResult.statusCode != 200) {
            content = "";
        } else {
            content = httpResult.content;
        }

        if (AppHelper.isEmpty(content)) {
            return null;
        } else {
            return JsonParser.parseBean(content, BaseBean.class);
        }
    }
}
