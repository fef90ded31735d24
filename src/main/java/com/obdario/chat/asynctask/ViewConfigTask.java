/*
 * Fetches the intimacy view configuration and stores the raw body in the "qinmiduViewConfig"
 * preference. It returns null and has no callback, so readers take the value from preferences.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class ViewConfigTask extends AsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        HttpClient.HttpResult returnString = ApiRequestFactory.getIntimacyConfig();
        if (returnString.success && returnString.code == 200) {
            AppHelper.saveStringPref("qinmiduViewConfig", returnString.content);
        }
        return null;
    }


}
