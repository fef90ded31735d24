/*
 * Requests one page of the nearby user list with the filters of a NearlistRequest and hands the
 * raw reply to the list under the key resultStr with the request type. An empty or failed reply
 * arrives as a null resultStr; the list decides whether to retry.
 */
package com.obdario.nearby.asynctask;

import app.helper.CommonHelper;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearbylist.callback.NearbyUserCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 附近的人列表请求
 */
public class GetNearbyUserTask extends AsyncTask {
    private NearbyUserCallback callback;
    private int requestType;
    private NearlistRequest request;

    public GetNearbyUserTask(NearbyUserCallback callback, int requestType, NearlistRequest request) {
        this.callback = callback;
        this.requestType = requestType;
        this.request = request;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.getNearList(request);
        String resultStr = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            resultStr = httpResult.content;
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            HashMap<String, Object> map = CommonHelper.newHashMapPair("resultStr", (String) result);
            callback.onTaskResult(requestType, map);
        }
    }
}
