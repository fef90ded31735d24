/*
 * Posts a CallAirDropRequest to the call-air-drop endpoint in the background and parses the reply
 * into CallAirDropResult for the typed callback.
 */
package com.obdario.airdrop.task;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

/**
 * 呼叫空投接口
 */
public class CallAirDropTask extends BaseAsyncTask {

    /**
     * Kept from construction until doInBackground runs; it is marked non-null and is passed
     * unchanged to ApiRequestFactory.callAirDrop.
     */
    private CallAirDropRequest request;

    /**
     *
     * @param taskCallBack 回调
     * @param request request json
     */
    public CallAirDropTask(AsyncCallback<CallAirDropResult> taskCallBack, @NonNull CallAirDropRequest request) {
        super(taskCallBack);
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        HttpResult httpResult = ApiRequestFactory.callAirDrop(request);
        String content;
        // A transport failure or any non-200 status makes content empty, which ends in a null
        // result without parsing; malformed JSON surfaces as a JSONException instead.
        if (!httpResult.success || httpResult.statusCode != 200) {
            content = "";
        } else {
            content = httpResult.content;
        }

        if (AppHelper.isEmpty(content)) {
            return null;
        } else {
            return JsonParser.parseBean(content, CallAirDropResult.class);
        }
    }
}
