/*
 * Posts the price id and kind to /setCallCharge and hands the raw reply text, unparsed, to the
 * callback. Reading errno and content from that text is left to the caller. The callback is held
 * weakly and skipped if it is gone.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets the user's price for "voice", "video" or "msg": parameters the price id (cid) and the
 * kind. The reply text goes to onResult with the request code under "result" ("" on failure).
 */
public class SetChargeTask extends AsyncTask {

    private final WeakReference<ResultCallback> callbackRef;
    private final int                           requestCode;

    public SetChargeTask(ResultCallback callback, int requestCode) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        // Order matters: the first parameter is the cid, the second the kind; either one missing
        // is sent as "".
        form.put("cid", params != null && params.length > 0 && params[0] != null ? String.valueOf(params[0]) : "");
        form.put("type", params != null && params.length > 1 && params[1] != null ? String.valueOf(params[1]) : "");
        HttpClient.HttpResult result = HttpClient.post("/setCallCharge", form);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            // An empty string marks any request failure, so callers test for "" before parsing.
            return "";
        }
        // The body is returned even when its errno reports an error.
        return result.body;
    }

    @Override
    protected void onPostExecute(Object result) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", result);
            callback.onResult(requestCode, map);
        }
    }
}
