/*
 * Calls getMsgUnlock with one String execute parameter and returns the errno from the reply.
 * onPostExecute passes that errno under the key "result" with code 9.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.obdario.chat.activity.NewChatActivity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息解锁任务，回传接口返回的 errno
 */
public class ChatKitErrnoTask extends AsyncTask {
    /**
     * A strong reference, unlike the weakly held callbacks in the other tasks, so the listener
     * stays reachable until the task is gone.
     */
    private ResultCallback mListener;

    public ChatKitErrnoTask(ResultCallback listener) {
        mListener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        HttpClient.HttpResult returnString = ApiRequestFactory.getMsgUnlock((String) params[0]);
        // Stays 0 when the request fails, the status is not 200 or the body has no parseable
        // errno. A value of 0 therefore also stands for those failures.
        int cost = 0;
        if (returnString.success) {
            int code = returnString.code;
            if (code == 200) {
                String content = returnString.content;
                JSONObject object = null;
                try {
                    object = new JSONObject(content);
                    cost = (Integer) object.get("errno");
                } catch (JSONException e) {
                }
            }
        }
        return cost;
    }

    @Override
    protected void onPostExecute(Object result) {
        Integer error = (Integer) result;
        if (mListener != null) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("result", error);
            ResultCallback listener = mListener;
            // Only a NewChatActivity is notified; any other ResultCallback receives nothing.
            if (listener instanceof NewChatActivity) {
                listener.onResult(9, resultMap);
            }
        }
    }
}
