/*
 * Asks whether the current user may edit "about me" now. Allowed goes to onSuccess; refused goes
 * to onFailure with the server's dialog (a DialogButton) as the error's data, which the callers
 * show.
 */
package com.obdario.me.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.asynctask.BeanRequestTask;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

/**
 * 检查能否编辑自我介绍
 */
public class CheckSetAboutMeAsyncTask extends BeanRequestTask {

    public CheckSetAboutMeAsyncTask(AsyncCallback callback) {
        super(callback);
    }

    /** Starts the check; it takes no parameters. */
    public void startTask(String... params) {
        executeTask((Object[]) params);
    }

    @Override
    protected HttpClient.HttpResult request() {
        return ApiRequestFactory.checkSetAboutMe();
    }

    @Override
    protected Class<?> beanClass() {
        return CheckSetAboutMeBean.class;
    }

    @Override
    protected void onRefused(BaseBean bean) {
        netError.setData(((CheckSetAboutMeBean) bean).dialog);
    }

    /**
     * The reply; dialog explains a refusal.
     */
    public static class CheckSetAboutMeBean extends BaseBean {
        public DialogButton dialog;
    }
}
