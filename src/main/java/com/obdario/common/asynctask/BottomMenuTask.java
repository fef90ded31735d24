/*
 * Fetches the bottom menu for the key given to the constructor and hands the parsed
 * BottomMenuBean, or null, to the callback.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.BottomMenuBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class BottomMenuTask extends BaseAsyncTask {
    private String key;
    public BottomMenuTask(AsyncCallback<BottomMenuBean> asyncCallback, String key) {
        super(asyncCallback);
        this.key = key;
    }

    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        HttpClient.HttpResult result = ApiRequestFactory.getBottomMenu(key);
        String response = null;
        // Only a successful call with HTTP 200 supplies a body; anything else leaves response
        // null, which the emptiness check below turns into a null result.
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (AppHelper.isNotEmpty(response)) {
            return JsonParser.parse(response, BottomMenuBean.class);
        }
        return null;
    }
}
