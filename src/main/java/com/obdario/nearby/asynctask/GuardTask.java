/*
 * Removes the guard in param 0 from the current user. The reply goes back as errno (502: not enough coins), content and suc, as request 2.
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
 * 踢除守护
 */
public class GuardTask extends AsyncTask {
    private ResultCallback listener;

    public GuardTask(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.kickGuard((String) params[0]);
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
            listener.onResult(2, (HashMap<String, Object>) result);
        }
    }
}
