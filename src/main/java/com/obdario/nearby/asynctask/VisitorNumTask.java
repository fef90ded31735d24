/*
 * Fetches the visitor and praise counts of the current user's page. The raw reply goes back
 * under the key visitorNum with the request type (null when the request failed).
 */
package com.obdario.nearby.asynctask;

import app.helper.CommonHelper;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 访客数、点赞数
 */
public class VisitorNumTask extends AsyncTask {
    private ResultCallback listener;
    private int requestType;

    public VisitorNumTask(ResultCallback listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getVisitorNum();
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        return body;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            HashMap<String, Object> map = CommonHelper.newHashMapPair("visitorNum", (String) result);
            listener.onResult(requestType, map);
        }
    }
}
