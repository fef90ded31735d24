/*
 * Fetches the blacklist on a background thread and hands it to a ResultCallback when the task
 * completes. The task holds the callback only weakly, so a screen that is collected before the
 * reply arrives is not called. A transport failure, a non-zero errno or bad JSON all come out as a
 * null result, while a good reply with no data gives an empty array.
 */
package com.obdario.more.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The users on my blacklist. onResult gets code {@link #CODE_BLACK_LIST} with "result": the
 * reply's "data" array of users (userid, nickname, avatar), or null when the request failed.
 */
public class GetBlackListTask extends AsyncTask {

    public static final int CODE_BLACK_LIST = 7;

    private final WeakReference<ResultCallback> callbackRef;

    public GetBlackListTask(ResultCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        HttpClient.HttpResult result = HttpClient.post("/getBlackList", new HttpClient.RequestParams());
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            if (reply.optInt("errno", -1) != 0) {
                return null;
            }
            JSONArray data = reply.optJSONArray("data");
            // A missing data array becomes an empty one, so callers can tell an empty blacklist
            // from a failure, which is null.
            return data != null ? data : new JSONArray();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The callback may already be collected; in that case the result is dropped.
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", result);
            callback.onResult(CODE_BLACK_LIST, map);
        }
    }
}
