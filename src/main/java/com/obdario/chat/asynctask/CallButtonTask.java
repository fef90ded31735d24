package com.obdario.chat.asynctask;

import com.obdario.callback.ResultCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.util.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Asks the server whether a call may be made: execute(userid, touserid, type) with type "call"
 * (voice) or "video". The weakly held ResultCallback gets onResult(18, map) with "errno" (the
 * server's errno, -1 when there was no answer) and "voip_switch" (the callee's call switch, -1
 * when not sent).
 */
public class CallButtonTask extends AsyncTask<String, Void, HashMap<String, Object>> {
    /** The code the result is reported under. */
    public static final int RESULT_CODE = 18;

    private final WeakReference<ResultCallback> callbackRef;

    public CallButtonTask(ResultCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected HashMap<String, Object> doInBackground(String... params) throws JSONException {
        HashMap<String, Object> map = new HashMap<>();
        map.put("errno", -1);
        map.put("voip_switch", -1);
        if (params == null || params.length < 3) {
            return map;
        }
        HttpClient.HttpResult json = ApiRequestFactory.checkCall(params[0], params[1], params[2]);
        if (json.isSuccess && json.statusCode == 200 && AppHelper.isNotEmpty(json.body)) {
            JSONObject object = AppHelper.parseJsonObject(json.body, false);
            if (object != null && object.has("errno")) {
                map.put("errno", object.getInt("errno"));
                JSONObject data = object.optJSONObject("data");
                if (data != null && data.has("voip_switch")) {
                    map.put("voip_switch", data.optInt("voip_switch", -1));
                } else if (object.has("voip_switch")) {
                    map.put("voip_switch", object.optInt("voip_switch", -1));
                }
            }
        }
        return map;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> map) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onResult(RESULT_CODE, map);
        }
    }
}
