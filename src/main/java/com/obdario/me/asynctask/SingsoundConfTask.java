/*
 * Fetches the sign-sound configuration in doInBackground and returns it parsed as a
 * SingsoundConfResult, or null when the request fails or the body is empty.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.me.model.result.SingsoundConfResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class SingsoundConfTask extends BaseTask {
    public SingsoundConfTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String result = null;
        HttpClient.HttpResult httpResult = ApiRequestFactory.getSignSoundConf();
        // Only a successful request with HTTP 200 yields a body. Any other outcome leaves result
        // null, so nothing is parsed.
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        LogUtils.log(tag, "result:" + result);

        // A null or empty body returns null before gson is touched.
        return AppHelper.isNullOrEmptyString(result) ? null : gson.fromJson(result, SingsoundConfResult.class);
    }
}
