package com.obdario.match.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Requests the match rule text and delivers it as a MatchRuleBean (null when the request failed or
 * the body is empty).
 */
public class MatchRuleTask extends BaseTask {

    public MatchRuleTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        HttpClient.HttpResult json = ApiRequestFactory.getMatchRule();
        String returnDataStr = null;
        if (json.isSuccess && json.statusCode == 200) {
            returnDataStr = json.body;
        }
        if (AppHelper.isNotEmpty(returnDataStr)) {
            return gson.fromJson(returnDataStr, MatchRuleBean.class);
        }
        return null;
    }
}
