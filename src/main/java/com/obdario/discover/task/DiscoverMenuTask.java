/*
 * Loads the discover menu in the background, caches it in preferences and delivers the parsed
 * DiscoverBean to the listener. Only a successful 200 response with a non-empty body is parsed.
 * Otherwise null is returned, the stored preferences stay as they were and the listener is not
 * called.
 */
package com.obdario.discover.task;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class DiscoverMenuTask extends BaseListenerAsyncTask {

    public DiscoverMenuTask(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected void onPreExecute() {


    }

    @Override
    protected Object doInBackground(Object[] objects) throws JSONException {
        DiscoverBean discoverBean = null;
        String responseStr = null;
        HttpClient.HttpResult httpResult = ApiRequestFactory.getDiscover();
        if (httpResult.success && httpResult.code == 200) {
            responseStr = httpResult.body;
        }
        if (!StringUtils.isEmptyString(responseStr)) {
            // The raw body is saved under discover_menu before the parse result is checked, so it
            // is cached even when gson yields null. The refresh value is stored under
            // discover_ranks_refresh_tag only for a non-null bean.
            discoverBean = gson.fromJson(responseStr, DiscoverBean.class);
            AppHelper.saveStringPref("discover_menu", responseStr);
            if (discoverBean!=null) {
                AppHelper.putLongPref("discover_ranks_refresh_tag", discoverBean.getRefresh());
            }
        }
        return discoverBean;
    }

    @Override
    protected void onPostExecute(@NonNull Object object) {
        DiscoverBean discoverBean = (DiscoverBean) object;
        if(null != listener && discoverBean != null) {
            listener.doAfterAscTask(discoverBean);
        }
    }
}
