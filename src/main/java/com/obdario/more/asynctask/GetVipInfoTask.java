package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.obdario.callback.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.HttpClient;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The VIP packages (the reply's "data": groups of VipInfo rows). A good reply is cached whole under "VIP_INFOS", where VipActivity draws its tabs from; onResult gets request code 1 with "suc" (whether the cache was renewed).
 */
public class GetVipInfoTask extends AsyncTask {

    /** The request code onResult gets. */
    public static final int REQUEST_CODE = 1;

    private final WeakReference<ResultCallback> callbackRef;

    public GetVipInfoTask(ResultCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        HttpClient.HttpResult result = HttpClient.post("/getVipInfo", new HttpClient.RequestParams());
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return Boolean.FALSE;
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            if (reply.optInt("errno", -1) != 0 || reply.optJSONArray("data") == null) {
                return Boolean.FALSE;
            }
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("VIP_INFOS", result.body);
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
