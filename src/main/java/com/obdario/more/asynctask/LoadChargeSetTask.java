/*
 * Sends the kind to /getCallChargeList and leaves turning the body into CallChargeSet rows to
 * ServerDataParser. When the request itself fails, a new empty list is returned instead, so that
 * path never hands null to the callback. The callback is held weakly and skipped if it is gone.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;
import com.obdario.parser.ServerDataParser;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The prices the user may set for "voice", "video" or "msg" (parameter the kind). The list of
 * CallChargeSet goes to onResult with the request code under "result" (empty on failure).
 */
public class LoadChargeSetTask extends AsyncTask {

    private final WeakReference<ResultCallback> callbackRef;
    private final int                           requestCode;

    public LoadChargeSetTask(ResultCallback callback, int requestCode) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        // A missing or null kind is sent as an empty string.
        form.put("type", params != null && params.length > 0 && params[0] != null ? String.valueOf(params[0]) : "");
        HttpClient.HttpResult result = HttpClient.post("/getCallChargeList", form);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200) {
            // A fresh list each time, so a caller that changes it cannot affect another call.
            return new ArrayList<>();
        }
        return new ServerDataParser().parseCallChargeList(result.body);
    }

    @Override
    protected void onPostExecute(Object result) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            // The request code from the constructor lets the caller match this list to its
            // request.
            map.put("result", result);
            callback.onResult(requestCode, map);
        }
    }
}
