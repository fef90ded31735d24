/*
 * Fetches the new-user package info and parses it into a NewerbagBean. onPostExecute then routes
 * the outcome: a parsed bean with a non-zero errno goes to onFailure, while success, a null result
 * or a missing callback go through the base class.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.NewerbagBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class NewerBagTask extends BaseAsyncTask {
    public NewerBagTask(AsyncCallback asyncCallback) {
        super(asyncCallback);
    }

    /** Starts the request (same as executeTask). */
    public void startTask(String[] params) {
        // The cast passes the String array as the varargs array itself.
        executeTask((Object[]) params);
    }

    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        HttpClient.HttpResult result = ApiRequestFactory.getNewerBag();
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (AppHelper.isNotEmpty(response)) {
            return JsonParser.parse(response, NewerbagBean.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A refusal (errno not 0): onFailure shows the server's text.
        NewerbagBean bean = (NewerbagBean) result;
        // Example: errno 3 with content set leads to onFailure(new NetError(3, content)); errno 0
        // or a null bean leads to super.onPostExecute(result).
        if (callback != null && bean != null && bean.errno != 0) {
            callback.onFailure(new NetError(bean.errno, bean.content));
        } else {
            super.onPostExecute(result);
        }
    }
}
