package com.obdario.more.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.common.model.bean.CupidPopupInfoBean;
import com.obdario.network.api.HttpClient;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;

/**
 * Asks for the matchmaker popup to show (after the "popup_cupid_set" push). The callback gets a
 * CupidPopupInfoBean, or the server's error.
 */
public class CupidPopupInfoTask extends BaseTask {

    public CupidPopupInfoTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected Object runInBackground(Object[] params) {
        HttpClient.HttpResult result = HttpClient.post("/getCupidPopupInfo", new HttpClient.RequestParams());
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        try {
            CupidPopupInfoBean bean = gson.fromJson(result.body, CupidPopupInfoBean.class);
            if (bean != null && bean.getErrno() != 0) {
                netError = new NetError(bean.getErrno(), bean.getContent());
                return null;
            }
            return bean;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
