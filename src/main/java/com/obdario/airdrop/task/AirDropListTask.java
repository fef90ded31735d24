/*
 * Loads the air-drop list, which takes no arguments, and parses the reply into AirDropListResult
 * using the same success-and-200 gate as the other air-drop tasks.
 */
package com.obdario.airdrop.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.airdrop.entity.AirDropListResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

/**
 * 空投列表task
 */
public class AirDropListTask extends BaseAsyncTask {

    public AirDropListTask(AsyncCallback taskCallBack) {
        super(taskCallBack);
    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        HttpResult httpResult = ApiRequestFactory.getAirDropList();
        String content;
        if (!httpResult.success || httpResult.statusCode != 200) {
            content = "";
        } else {
            content = httpResult.content;
        }

        // Empty content covers both a failed request and an empty body; in either case no parse is
        // tried and null is the result.
        if (AppHelper.isEmpty(content)) {
            return null;
        } else {
            return JsonParser.parseBean(content, AirDropListResult.class);
        }
    }
}
