/*
 * Fetches server address settings and stores them locally; the return value is always an empty
 * string, so callers learn nothing from it. With errno 0, an encrypted "data" field is decrypted
 * and saved under both "baseUrl" and "reserve_baseUrl". An encrypted "help_data" field is
 * decrypted and passed to ApiRequestFactory.saveHelpInfo. A missing errno counts as -1 and skips
 * both steps.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.weihua.http.MyCrpty;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmNameTask extends AsyncTask {
    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult result = ApiRequestFactory.getRealmName();
        String response = null;
        if (result.success && result.code == 200) {
            response = result.body;
        }
        if (StringUtils.isEmpty(response)) {
            return "";
        }
        // A JSONException from parsing or from getInt or getString is caught below and ends
        // processing at that point; values saved earlier in the block stay saved.
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errno;
            if (jsonObject.has("errno")) {
                errno = jsonObject.getInt("errno");
            } else {
                errno = -1;
            }

            // The two fields are handled independently, so a missing or empty "data" still lets
            // "help_data" be saved, and the other way round.
            if (errno == 0) {
                if (jsonObject.has("data")) {
                    String newWebUrl = MyCrpty.serverCrptyDecryp(jsonObject.getString("data"), "SERVER_CRYPTO_KEY");
                    LogUtils.log(0, "GetRealmNameAsyncTask", "域名", "data:" + newWebUrl);
                    // Both keys receive the same decrypted value; an empty value is not saved.
                    if (AppHelper.isNotEmpty(newWebUrl)) {
                        AppHelper.putString("baseUrl", newWebUrl);
                        AppHelper.putString("reserve_baseUrl", newWebUrl);
                        LogUtils.log(0, "GetRealmNameAsyncTask", "域名", "baseUrl:" + newWebUrl);
                        LogUtils.log(0, "GetRealmNameAsyncTask", "域名", "reserve_baseUrl:" + newWebUrl);
                    }
                }
                if (jsonObject.has("help_data")) {
                    String data = MyCrpty.serverCrptyDecryp(jsonObject.getString("help_data"), "SERVER_CRYPTO_KEY");
                    if (AppHelper.isNotEmpty(data)) {
                        LogUtils.log(0, "GetRealmNameAsyncTask", "域名", "helpInf:" + data);
                        ApiRequestFactory.saveHelpInfo(data);
                    }
                }
            }
        } catch (JSONException e) {
            // Ignore
        }
        return "";
    }

    @Override
    protected void onPreExecute() {

    }
}
