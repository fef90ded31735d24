/*
 * Ends a one-to-one call on the server by closing the room the call was started in (argument: the
 * room id). When the context is a ResultCallback it gets the reply under resultStr with the request
 * code given ("" when the request failed).
 */
package com.obdario.core.task;

import android.content.Context;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HangupTask extends AsyncTask {

    private final WeakReference<Context> contextRef;
    private final int requestCode;
    private final String callId;

    public HangupTask(Context context, int requestCode, String callId) {
        this.contextRef = new WeakReference<>(context);
        this.requestCode = requestCode;
        this.callId = callId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String roomId = params != null && params.length > 0 && params[0] != null ? String.valueOf(params[0]) : "";
        HttpClient.HttpResult result = ApiRequestFactory.stopLive(roomId);
        return result != null && Boolean.TRUE.equals(result.success) && result.code == 200 && result.content != null ? result.content : "";
    }

    @Override
    protected void onPostExecute(Object result) {
        Context context = contextRef.get();
        if (context instanceof ResultCallback) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("resultStr", result);
            map.put("callId", callId);
            ((ResultCallback) context).onResult(requestCode, map);
        }
    }
}
