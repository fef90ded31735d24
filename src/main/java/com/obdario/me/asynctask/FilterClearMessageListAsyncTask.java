/*
 * Asks which conversations may be cleared from the message list (the users to keep are sent back
 * in userid). The reply goes to onSuccess as a FilterClearMessageBean; a failed request or a
 * non-zero errno goes to onFailure.
 */
package com.obdario.me.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.List;

import org.json.JSONException;

/**
 * 一键清理消息列表前的过滤
 */
public class FilterClearMessageListAsyncTask extends BaseTask {

    public FilterClearMessageListAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) throws JSONException {
        HttpClient.HttpResult httpResult = ApiRequestFactory.filterClearMessageList();
        String body = null;
        if (httpResult != null && httpResult.success && httpResult.statusCode == 200) {
            body = httpResult.content;
        }
        FilterClearMessageBean bean = null;
        if (AppHelper.isNotEmpty(body)) {
            bean = gson.fromJson(body, FilterClearMessageBean.class);
        }
        return bean;
    }

    @Override
    protected void onTaskResult(Object result) {
        FilterClearMessageBean bean = (FilterClearMessageBean) result;
        if (callback == null) {
            return;
        }
        if (bean != null && bean.getErrno() == 0) {
            callback.onSuccess(bean);
        } else {
            if (bean != null) {
                netError.setErrno(bean.getErrno());
                netError.setContent(bean.getContent());
            }
            callback.onFailure(netError);
        }
    }

    /**
     * The users whose conversations must stay in the list.
     */
    public static class FilterClearMessageBean extends BaseBean {
        private List<String> userid;

        public List<String> getUserid() {
            return userid;
        }
    }
}
