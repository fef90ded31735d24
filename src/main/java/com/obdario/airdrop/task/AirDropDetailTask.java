/*
 * Fetches the detail for one air-drop id off the main thread and parses the reply into
 * AirDropDetailResult; AirDropDetailPresenter creates this task and casts its result back to that
 * type.
 */
package com.obdario.airdrop.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.airdrop.entity.AirDropDetailResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

/**
 * 空投详情解析
 */
public class AirDropDetailTask extends BaseAsyncTask {

    private String airDropId;

    public AirDropDetailTask(AsyncCallback<AirDropDetailResult> taskCallBack, String airDropId) {
        super(taskCallBack);
        this.airDropId = airDropId;
    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        HttpResult httpResult = ApiRequestFactory.getAirDropDetail(airDropId);
        String content;
        // Only a successful call with status 200 has its body parsed; otherwise, or when the body
        // is empty, null becomes the task result, so the callback can receive null instead of a
        // detail.
        if (!httpResult.success || httpResult.statusCode != 200) {
            content = "";
        } else {
            content = httpResult.content;
        }

        if (AppHelper.isEmpty(content)) {
            return null;
        } else {
            return JsonParser.parseBean(content, AirDropDetailResult.class);
        }
    }
}
