package com.obdario.chat.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Adds a quick message of the user (type "1"). Parameters: type, message id, content.
 * The weakly held ResultCallback gets onResult(1, map) with "result" true when the server
 * answered errno 0. QuickMessageDeleteTask is the same request answered under 2.
 */
public class QuickMessageAsyncTask extends AsyncTask<String, Void, Boolean> {
    private final WeakReference<ResultCallback> callbackRef;
    private final int requestCode;

    public QuickMessageAsyncTask(ResultCallback callback) {
        this(callback, 1);
    }

    /** The outcome goes to the callback under the given request code. */
    protected QuickMessageAsyncTask(ResultCallback callback, int requestCode) {
        this.callbackRef = new WeakReference<>(callback);
        this.requestCode = requestCode;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        if (params == null || params.length < 3) {
            return false;
        }
        HttpClient.HttpResult json = ApiRequestFactory.editQuickMessage(params[0], params[1], params[2]);
        if (json.isSuccess && json.statusCode == 200 && AppHelper.isNotEmpty(json.body)) {
            JSONObject object = AppHelper.parseJsonObject(json.body, false);
            return object != null && object.optInt("errno", -1) == 0;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("result", Boolean.TRUE.equals(result));
            callback.onResult(requestCode, map);
        }
    }
}
