/*
 * Fetches text using two string parameters and reports it to the caller's callbackId as a
 * one-entry map under "resultStr". The callback is held through a WeakReference, so a pending
 * request does not keep it reachable; if it has been collected, the result is dropped.
 */
package com.obdario.common.asynctask;

import app.helper.CommonHelper;

import com.obdario.common.util.StringUtils;
import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;

public class StringResultTask extends AsyncTask {
    private WeakReference<ResultCallback> callbackRef;
    private int callbackId;

    public StringResultTask(ResultCallback callback, int callbackId) {
        this.callbackId = callbackId;
        this.callbackRef = new WeakReference(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Needs at least two parameters; a failed request or an empty body is returned as "".
        HttpClient.HttpResult httpResult = ApiRequestFactory.fetchStringResult((String) params[0], (String) params[1]);
        String response = null;
        if (httpResult.success && httpResult.code == 200) {
            response = httpResult.body;
        }
        if (StringUtils.isEmpty(response)) {
            return "";
        }
        else {
            return response;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The map is built even when no callback remains to receive it.
        HashMap hasMap = CommonHelper.singleEntryMap("resultStr", (String)result);
        if (callbackRef != null) {
            ResultCallback callback = callbackRef.get();
            if (callback != null) {
                callback.onResult(callbackId, hasMap);
            }
        }
    }
}
