/*
 * Stops following the user in param 0. The reply goes back as errno, content and suc (errno is 0) under the request type given at construction.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消关注
 */
public class CancelFollowTask extends AsyncTask {
    private ResultCallback listener;
    private int requestType;

    public CancelFollowTask(ResultCallback listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.cancelFollow((String) params[0]);
        HashMap<String, Object> map = new HashMap<>();
        int errno = -1;
        String content = "";
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200 && httpResult.content != null) {
            JSONObject object = new JSONObject(httpResult.content);
            errno = object.optInt("errno", -1);
            content = object.optString("content");
        }
        map.put("errno", errno);
        map.put("content", content);
        map.put("suc", errno == 0);
        return map;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            listener.onResult(requestType, (HashMap<String, Object>) result);
        }
    }
}
