package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * The server-driven settings list (groups of switches and pickers). The callback's onSuccess gets
 * the CommonSettingBean (check its errno); onFailure gets the failure when the request or its
 * reply failed.
 */
public class LoadSettingAsyncTask extends BaseAsyncTask<String, Void, CommonSettingBean> {

    public LoadSettingAsyncTask(AsyncTaskCallback<CommonSettingBean> callback) {
        super(callback);
    }

    /** Same as executeTask. */
    public void runTask(String... params) {
        executeTask(params);
    }

    @Override
    protected CommonSettingBean doInBackground(String... params) throws Exception {
        HttpClient.HttpResult result = ApiRequestFactory.loadSetting();
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        return gson.fromJson(result.body, CommonSettingBean.class);
    }
}
