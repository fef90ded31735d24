/*
 * Requests the agreement content and parses it into an AgreementBean for the callback; a failed
 * request or an empty body gives null.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.entity.AgreementBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class FetchAgreementTask extends BaseAsyncTask {
    public FetchAgreementTask(AsyncCallback asyncCallback) {
        super(asyncCallback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult result = ApiRequestFactory.getAgreement();
        // Starts as an empty string rather than null, so a failed request falls into the isEmpty
        // branch below and yields null, just as an empty body does.
        String response = "";
        if (result.success && result.code == 200) {
            response = result.body;
        }
        return AppHelper.isEmpty(response) ? null : JsonParser.parse(response, AgreementBean.class);
    }
}
