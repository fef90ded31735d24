/*
 * Puts the user in param 0 on the blacklist (param 1 says from which page). The reply goes back as errno, content, suc and the relation the user had before, as request 4.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.relation.blacklist.BlackListManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉黑
 */
public class BlacklistTask extends AsyncTask {
    private ResultCallback listener;
    private String relation;

    public BlacklistTask(ResultCallback listener, String relation) {
        this.listener = listener;
        this.relation = relation;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.addBlackList((String) params[0], params.length > 1 ? (String) params[1] : "");
        HashMap<String, Object> map = new HashMap<>();
        int errno = -1;
        String content = "";
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200 && httpResult.content != null) {
            JSONObject object = new JSONObject(httpResult.content);
            errno = object.optInt("errno", -1);
            content = object.optString("content");
        }
        map.put("errno", errno);
        map.put("content", content);
        map.put("suc", errno == 0);
        map.put("relation", relation);
        if (errno == 0) {
            BlackListManager.getInstance(UserSession.getInstance().getUserId()).add((String) params[0]);
        }
        return map;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            listener.onResult(4, (HashMap<String, Object>) result);
        }
    }
}
