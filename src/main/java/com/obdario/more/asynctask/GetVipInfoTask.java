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
    private final String path;
    private final String cacheKey;
    private final int requestCode;

    public GetVipInfoTask(ResultCallback callback) {
        this(callback, "/getVipInfo", "VIP_INFOS", REQUEST_CODE);
    }

    /** The same request for another list: its server path, cache key and request code. */
    protected GetVipInfoTask(ResultCallback callback, String path, String cacheKey, int requestCode) {
        this.callbackRef = new WeakReference<>(callback);
        this.path = path;
        this.cacheKey = cacheKey;
        this.requestCode = requestCode;
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        HttpClient.HttpResult result = HttpClient.post(path, new HttpClient.RequestParams());
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return Boolean.FALSE;
        }
        try {
            JSONObject reply = new JSONObject(result.body);
            if (reply.optInt("errno", -1) != 0 || reply.optJSONArray("data") == null) {
                return Boolean.FALSE;
            }
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue(cacheKey, result.body);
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
            callback.onResult(requestCode, map);
        }
    }
}
