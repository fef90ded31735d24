package com.obdario.match.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * Requests the current user's match setting and delivers the answer as a BaseBean (null when the
 * request failed or the body is empty).
 */
public class MatchSettingTask extends BaseTask {

    public MatchSettingTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) throws Exception {
        HttpClient.HttpResult json = ApiRequestFactory.getMatchSetting();
        String returnDataStr = null;
        if (json.isSuccess && json.statusCode == 200) {
            returnDataStr = json.body;
        }
        if (AppHelper.isNotEmpty(returnDataStr)) {
            return gson.fromJson(returnDataStr, BaseBean.class);
        }
        return null;
    }
}
