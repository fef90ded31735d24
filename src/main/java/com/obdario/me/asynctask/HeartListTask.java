/*
 * Fetches the like list for one user within a start and end time window and returns it as a
 * HeartListDataBean. It returns null when the request fails or the body is empty.
 */
package com.obdario.me.asynctask;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class HeartListTask extends BaseTask {
    /**
     * These fields default to empty strings, but the constructor always overwrites all three with
     * whatever is passed, null included.
     */
    private String userId = "";
    private String startTime = "";
    private String endTime = "";
    public HeartListTask(AsyncCallback<HeartListDataBean> callback, String userId, String startTime, String endTime) {
        super(callback);
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String result = null;
        // The three values go to getLikeList unchecked, so their format must match what that
        // request expects.
        HttpClient.HttpResult httpResult = ApiRequestFactory.getLikeList(userId, startTime, endTime);
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        HeartListDataBean bean = null;
        // Parsing happens only for a non-empty body, and parseBeanFromString's result is returned
        // as is.
        if (!AppHelper.isNullOrEmptyString(result)) {
            bean = (HeartListDataBean) CommonHelper.parseBeanFromString(result, HeartListDataBean.class);
        }
        return bean;
    }
}
