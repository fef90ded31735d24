/*
 * Loads the about-me data with a no-argument getAboutMe request and returns it as a
 * UserAboutMeDataBean. It returns null when the request does not succeed with status 200 or the
 * body is empty.
 */
package com.obdario.me.asynctask;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class UserAboutMeTask extends BaseTask {
    public UserAboutMeTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String result = null;
        HttpClient.HttpResult httpResult = ApiRequestFactory.getAboutMe();
        // A failed or non-200 request keeps result null, and that skips the parse below.
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        UserAboutMeDataBean bean = null;
        // Parsing is left to CommonHelper.parseBeanFromString, and whatever it returns, null
        // included, is passed through unchanged.
        if (AppHelper.isNotEmpty(result)) {
            bean = (UserAboutMeDataBean) CommonHelper.parseBeanFromString(result, UserAboutMeDataBean.class);
        }
        return bean;
    }
}
