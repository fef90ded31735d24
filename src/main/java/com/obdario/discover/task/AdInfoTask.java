/*
 * Fetches ad info in the background and hands the parsed AdInfoBean to the listener.
 * doInBackground passes its first parameter, cast to String, to getAdFlag. It parses the body with
 * the inherited gson only on a successful 200 response with a non-empty body, and otherwise
 * returns null. onPostExecute calls the listener only when both the listener and the bean are
 * non-null.
 */
package com.obdario.discover.task;

import androidx.annotation.NonNull;

import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AdInfoTask extends BaseListenerAsyncTask {

    public AdInfoTask(AfterAscTaskListener listener) {
        super(listener);

    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        Object[] params = objects;
        AdInfoBean adInfoBean = null;
        // With no parameters, no request is made and null is returned. A first parameter that is
        // not a String throws ClassCastException.
        if(params.length >= 1) {
            String responseStr = null;
            HttpClient.HttpResult httpResult = ApiRequestFactory.getAdFlag((String) params[0]);
            if (httpResult.success && httpResult.code == 200) {
                responseStr = httpResult.body;
            }
            if (!StringUtils.isEmptyString(responseStr)) {
                adInfoBean = gson.fromJson(responseStr, AdInfoBean.class);
            }
        }

        return adInfoBean;
    }

    @Override
    protected void onPostExecute(@NonNull Object object) {
        AdInfoBean adInfoBean = (AdInfoBean) object;
        if(null != listener && adInfoBean != null) {
            listener.doAfterAscTask(adInfoBean);
        }
    }
}
