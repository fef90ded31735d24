/*
 * Posts the requested kind to /getGoldCoin, unwraps the JSON reply in doInBackground and hands the
 * outcome to the callback in onPostExecute. The request code given at construction is passed back
 * so one callback can tell several tasks apart.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's balances (parameter the kind asked for, e.g. "goldcoin"). onResult gets the request
 * code with "result": the reply's data object (holding "goldcoin" and "jifen"), or null when the
 * request failed.
 */
public class GoldCoinTask extends AsyncTask {

    /**
     * Held weakly so a pending task does not keep the callback reachable; if it has been
     * collected, the result is dropped without a call.
     */
    private final WeakReference<ResultCallback> callbackRef;
    private final int                           requestCode;

    public GoldCoinTask(ResultCallback callback, int requestCode) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
    }

    /** Same as executeTask. */
    public void start(String... params) {
        executeTask(params);
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        // A missing or null first parameter sends an empty type, not the text "null".
        form.put("type", params != null && params.length > 0 && params[0] != null ? String.valueOf(params[0]) : "");
        HttpClient.HttpResult result = HttpClient.post("/getGoldCoin", form);
        // A transport failure, a status other than 200 or an empty body all give null.
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            // A reply without errno reads as -1, so it counts as a failure.
            if (reply.optInt("errno", -1) != 0) {
                return null;
            }
            JSONObject data = reply.optJSONObject("data");
            // Without a data object the whole reply goes back, e.g. {"errno":0,"goldcoin":"5"} is
            // returned as it stands.
            return data != null ? data : reply;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            // The key is put even when the result is null, so callers always find "result".
            map.put("result", result);
            callback.onResult(requestCode, map);
        }
    }
}
