/*
 * Checks whether the banner of the type in param 0 is still to be shown. The reply's status comes
 * back as a CheckStatusBean; a failed request or a non-zero errno goes to onFailure.
 */
package com.obdario.nearby.asynctask;

import com.google.gson.Gson;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.nearby.entity.CheckStatusBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 附近列表 banner 状态检查
 */
public class CheckBannerTask extends AsyncTask {
    private final AsyncCallback callback;
    private final Gson gson = new Gson();

    public CheckBannerTask(AsyncCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // params[0] is cast to String, so the caller must pass the banner type first; an empty
        // params array throws here.
        HttpClient.HttpResult httpResult = ApiRequestFactory.checkBanner((String) params[0]);
        String body = null;
        // Anything but a successful HTTP 200 leaves body null, so parsing is skipped and null
        // reaches onPostExecute.
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        CheckStatusBean bean = null;
        // isNotEmpty skips null and empty bodies alike.
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, CheckStatusBean.class);
        }
        return bean;
    }

    @Override
    protected void onPostExecute(Object result) {
        CheckStatusBean bean = (CheckStatusBean) result;
        // Without a callback the result is dropped.
        if (callback == null) {
            return;
        }
        // Built before the branch; on a null bean it goes to onFailure as constructed, with no
        // server errno or content.
        NetError netError = new NetError();
        if (bean != null && bean.getErrno() == 0) {
            callback.onSuccess(bean);
        } else {
            // A parsed refusal copies its errno and content, e.g. errno 1 with the server's text
            // reaches onFailure as both.
            if (bean != null) {
                netError.setErrno(bean.getErrno());
                netError.setContent(bean.getContent());
            }
            callback.onFailure(netError);
        }
    }
}
