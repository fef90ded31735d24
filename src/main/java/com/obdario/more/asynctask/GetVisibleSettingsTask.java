package com.obdario.more.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.obdario.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.HttpClient;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The current user's VIP visibility switches: the reply's "data" object maps each setting key to
 * its name, msg, is_show and status. A good reply's object is cached under
 * "settingVisibleInfo" + user id, where VipRightsSettingsActivity reads its rows; onResult gets
 * request code 1 with "suc" (whether the cache was renewed).
 */
public class GetVisibleSettingsTask extends AsyncTask {

    /** The request code onResult gets. */
    public static final int REQUEST_CODE = 1;

    private final WeakReference<ResultCallback> callbackRef;

    public GetVisibleSettingsTask(ResultCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        if (ApplicationBase.userInfo == null) {
            return Boolean.FALSE;
        }
        String userId = ApplicationBase.userInfo.getUserid();
        HttpClient.HttpResult result = HttpClient.post("/getVisibleSettings", new HttpClient.RequestParams());
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return Boolean.FALSE;
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            JSONObject data = reply.optJSONObject("data");
            if (reply.optInt("errno", -1) != 0 || data == null) {
                return Boolean.FALSE;
            }
            AppHelper.saveStringPref("settingVisibleInfo" + userId, data.toString());
            return Boolean.TRUE;
        } catch (Exception e) {
            return Boolean.FALSE;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        ResultCallback callback = callbackRef.get();
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("suc", Boolean.TRUE.equals(result));
            callback.onResult(REQUEST_CODE, map);
        }
    }
}
