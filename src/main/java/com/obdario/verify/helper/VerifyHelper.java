package com.obdario.verify.helper;

import android.content.Context;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.me.asynctask.VerifyAsyncTask;

/**
 * Submits a verification of the given type for the current user (the obdario://verify_submit
 * link) and shows the server's answer as a toast.
 */
public class VerifyHelper {

    private VerifyHelper() {
    }

    public static void submit(Context context, String type) {
        if (AppHelper.isNullOrEmptyString(type)) {
            return;
        }
        new VerifyAsyncTask(new AsyncCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof BaseBean) {
                    ToastUtils.showMessage(AppHelper.nullToEmpty(((BaseBean) result).getContent()));
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (error != null && AppHelper.isNotEmpty(error.getMessage())) {
                    ToastUtils.showMessage(error.getMessage());
                }
            }
        }, UserSession.getInstance().getUserId(), type).execute();
    }
}
