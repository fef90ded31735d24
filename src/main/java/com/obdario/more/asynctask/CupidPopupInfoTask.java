package com.obdario.more.asynctask;

import com.obdario.common.model.bean.CupidPopupInfoBean;
import com.obdario.network.api.HttpClient;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/**
 * Asks for the matchmaker popup to show (after the "popup_cupid_set" push). The callback gets a
 * CupidPopupInfoBean, or the server's error.
 */
public class CupidPopupInfoTask extends BeanRequestTask {

    public CupidPopupInfoTask(AsyncCallback callback) {
        super(callback);
    }

    @Override
    protected HttpClient.HttpResult request() {
        return HttpClient.post("/getCupidPopupInfo", new HttpClient.RequestParams());
    }

    @Override
    protected Class<?> beanClass() {
        return CupidPopupInfoBean.class;
    }
}
