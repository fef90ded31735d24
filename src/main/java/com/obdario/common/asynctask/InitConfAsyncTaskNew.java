package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Fetches the server's init config for the pre-login screens and hands it to the listener as an
 * InitConfBean (e.g. whether one-tap phone login, open_shanyan, is on).
 */
public class InitConfAsyncTaskNew extends BaseListenerAsyncTask<Object, Object, Object> {

    public InitConfAsyncTaskNew(AfterAscTaskListener listener) {
        super(listener);
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpClient.HttpResult result = ApiRequestFactory.requestInitConfig();
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || TextUtils.isEmpty(result.body)) {
            return null;
        }
        try {
            return gson.fromJson(result.body, InitConfBean.class);
        } catch (JsonSyntaxException e) {
            LogUtils.log("InitConfAsyncTaskNew", "ERROR==" + e.getLocalizedMessage());
            return null;
        }
    }

    /** The init config answer: errno/content and its "data" part. */
    public static class InitConfBean extends BaseBean {
        private InitConfData data;

        public InitConfData getData() {
            return data;
        }
    }

    /** The "data" part of the init config that the login screens read. */
    public static class InitConfData {
        private String open_shanyan;

        public String getOpen_shanyan() {
            return open_shanyan;
        }
    }
}
