/*
 * Fetches text for the string given as the first parameter and delivers it to the callback as a
 * one-entry map under "resultStr" with code 100.
 */
package com.obdario.common.asynctask;

import app.helper.CommonHelper;

import com.obdario.common.util.StringUtils;
import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;

import org.json.JSONException;

public class StringCallbackTask extends AsyncTask {
    private ResultCallback callback = null;
    public StringCallbackTask(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] object) throws JSONException {
        HttpClient.HttpResult result = ApiRequestFactory.fetchString((String)object[0]);
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (StringUtils.isEmpty(response)) {
            // A failed request and an empty body both become "", so onPostExecute always gets a
            // non-null string and the callback cannot tell the two apart.
            response = "";
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        HashMap hasMap = CommonHelper.singleEntryMap("resultStr", (String)result);
        if (callback != null) {
            callback.onResult(100, hasMap);
        }
    }
}
