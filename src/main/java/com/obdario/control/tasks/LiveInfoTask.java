/*
 * The users in a live room (arguments: room id, then paging values the server ignores). The reply
 * body goes to the ResultCallback under resultStr with the request code given; a failed request
 * gives "".
 */
package com.obdario.control.tasks;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LiveInfoTask extends AsyncTask {

    private final WeakReference<ResultCallback> callbackRef;
    private final int requestCode;

    public LiveInfoTask(ResultCallback callback, int requestCode) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String roomId = params != null && params.length > 0 && params[0] != null ? String.valueOf(params[0]) : "";
        HttpClient.HttpResult result = ApiRequestFactory.getRoomUsers(roomId);
        return result != null && Boolean.TRUE.equals(result.success) && result.code == 200 && result.content != null ? result.content : "";
    }

    @Override
    protected void onPostExecute(Object result) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("resultStr", result);
            callback.onResult(requestCode, map);
        }
    }
}
