package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.obdario.callback.ResultCallback;
import com.obdario.network.api.HttpClient;
import com.obdario.relation.blacklist.BlackListManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Takes a user off the blacklist (parameter the user id), and off BlackListManager once the server
 * has accepted it. onResult gets code 6 with "suc" (true when the server answered errno 0; the
 * same under "", as UserinfoBottomView reads it) and "content" (the server's message).
 */
public class RemoveBlackListTask extends AsyncTask {

    /** The result code the profile views handle. */
    public static final int CODE_REMOVE_BLACKLIST = 6;

    private final WeakReference<ResultCallback> callbackRef;

    public RemoveBlackListTask(ResultCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        form.put("touserid", params != null && params.length > 0 && params[0] != null ? String.valueOf(params[0]) : "");
        HttpClient.HttpResult result = HttpClient.post("/removeBlackList", form);
        Map<String, Object> map = new HashMap<>();
        map.put("suc", Boolean.FALSE);
        map.put("content", "");
        if (result != null && Boolean.TRUE.equals(result.success) && result.code == 200 && result.body != null) {
            try {
                JSONObject reply = new JSONObject(result.body);
                map.put("suc", reply.optInt("errno", -1) == 0);
                map.put("content", reply.optString("content"));
            } catch (Exception e) {
                // an unreadable reply counts as a failure
            }
        }
        if (Boolean.TRUE.equals(map.get("suc"))) {
            BlackListManager.getInstance(UserSession.getInstance().getUserId()).remove(String.valueOf(params[0]));
        }
        map.put("", map.get("suc"));
        return map;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onResult(CODE_REMOVE_BLACKLIST, (Map<String, Object>) result);
        }
    }
}
