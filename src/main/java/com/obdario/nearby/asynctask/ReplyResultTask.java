/*
 * A user action on the server whose reply goes back to the ResultCallback as errno, content and suc (errno is 0)
 * under the task's request type.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReplyResultTask extends AsyncTask {
    private ResultCallback listener;
    private int requestType;

    protected ReplyResultTask(ResultCallback listener, int requestType) {
        this.listener = listener;
        this.requestType = requestType;
    }

    /** Sends the action with the execute arguments (worker thread). */
    protected abstract HttpClient.HttpResult request(Object[] params);

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = request(params);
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
