/*
 * Asks the server whether the user in param 0 may play this user's voice signature. The raw reply
 * (errno, and a dialog when playing is refused) goes to the list under the key result.
 */
package com.obdario.nearby.asynctask;

import app.helper.CommonHelper;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.nearbylist.callback.NearbyUserCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 检查能否播放语音签名
 */
public class CheckSignSoundTask extends AsyncTask {
    private NearbyUserCallback callback;
    private int requestType;

    public CheckSignSoundTask(NearbyUserCallback callback, int requestType) {
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.checkSignSound((String) params[0]);
        String result = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            HashMap<String, Object> map = CommonHelper.newHashMapPair("result", (String) result);
            callback.onTaskResult(requestType, map);
        }
    }
}
