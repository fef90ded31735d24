/*
 * Reports device and app details to the server until the server has accepted them once.
 * initPostData is the entry point: it does nothing while a run is in flight or once the persisted
 * "had_init_post_data" flag is set, and otherwise starts the task. The flag is set only after a
 * response whose BaseBean reports ok, so failed attempts are retried on a later call.
 */
package com.obdario.common.asynctask;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.util.MiscUtils;
import com.obdario.control.device.DeviceInfo;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.weihua.http.MyCrpty;

import org.json.JSONException;

public class InitPostDataTask extends AsyncTask {
    private String deviceId = DeviceInfo.getDeviceId();
    private String sessionId = NetworkUtils.getSessionId();
    private String deviceModel = MiscUtils.getDeviceModel();
    private String platform = "Android";
    private String appVersion = DeviceInfo.getAppVersion();
    /**
     * The signature is MyCrpty.MD5 of the concatenated fields, passed through MyCrpty.MD5 again
     * with a fixed suffix. All fields are computed at construction, so sign always matches the
     * values sent.
     */
    private String sign = MyCrpty.MD5(MyCrpty.MD5(deviceId + sessionId + deviceModel + platform + appVersion) + "SERVER_CRYPTO_KEY");
    private static boolean initRunning = false;

    public static void initPostData() {
        if (initRunning) return;

        if (!AppHelper.getBoolean("had_init_post_data", false)) {
            // Set before execute and cleared in onPostExecute, so a second call made while the
            // request is running does nothing.
            initRunning = true;
            new InitPostDataTask().execute(new Void[0]);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult result = ApiRequestFactory.postInitData(appVersion, deviceId, deviceModel, sessionId, platform, sign);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (AppHelper.isNotEmpty(response)) {
            BaseBean baseBean = CommonHelper.fromJson(response, BaseBean.class);
            if (baseBean != null && baseBean.isOk()) {
                AppHelper.putBoolean("had_init_post_data", true);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        initRunning = false;
    }
}
