/*
 * Fetches credit data for one user id in the background and passes the CreditBean parsed by
 * JsonParser, or null, to the callback. The id is fixed at construction. A failed request, a
 * non-200 code or an empty body gives null, and no errno check is made here.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.common.entity.CreditBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class CreditAsyncTask extends BaseTask {

    private String userId;

    public CreditAsyncTask(String userId, AsyncCallback<CreditBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected CreditBean doInBackground(Object[] params) throws JSONException {
        HttpResult result = ApiRequestFactory.getCredit(userId);
        String jsonStr = result.success && result.code == 200 ? result.content : null;
        if (AppHelper.isNotEmpty(jsonStr)) {
            return (CreditBean) JsonParser.parse(jsonStr, CreditBean.class);
        }
        return null;
    }
}
