/*
 * Posts the user id to /getMedalList and maps the whole body onto a MedalListDataBean with Gson.
 * Network failure, a malformed body and a nonzero errno all end as null, so the callback cannot
 * tell them apart. The callback is held weakly and skipped once collected.
 */
package com.obdario.more.asynctask;

import com.google.gson.Gson;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.obdario.callback.ResultCallback;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A user's medal wall: parameter the user id. onResult gets the request code with "list": the
 * MedalListDataBean of a good reply (errno 0), or null when the request or its reply failed.
 */
public class MedalListTask extends AsyncTask {

    private final WeakReference<ResultCallback> callbackRef;
    private final int                           requestCode;

    public MedalListTask(ResultCallback callback, int requestCode) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        // A missing or null id is sent as an empty touserid.
        form.put("touserid", params != null && params.length > 0 && params[0] != null ? String.valueOf(params[0]) : "");
        HttpClient.HttpResult result = HttpClient.post("/getMedalList", form);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            // A malformed body makes Gson throw a RuntimeException, caught below as a failure.
            MedalListDataBean bean = new Gson().fromJson(result.body, MedalListDataBean.class);
            // Gson returns null for an empty body, so bean can be null here even after the body
            // check.
            return bean != null && bean.getErrno() == 0 ? bean : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            // The key is "list" although the value is the whole bean or null.
            map.put("list", result);
            callback.onResult(requestCode, map);
        }
    }
}
