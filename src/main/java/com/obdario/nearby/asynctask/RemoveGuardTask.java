/*
 * Stops guarding the user in param 0. The reply goes back as errno, content and suc, as request 3.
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
 * 解除守护
 */
public class RemoveGuardTask extends AsyncTask {
    private ResultCallback listener;

    public RemoveGuardTask(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.removeGuard((String) params[0]);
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
            listener.onResult(3, (HashMap<String, Object>) result);
        }
    }
}
