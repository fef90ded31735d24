package com.obdario.verify.helper;

import android.content.Context;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.me.asynctask.VerifyAsyncTask;
import com.obdario.me.view.activity.EduVerifyActivity;
import com.obdario.me.view.activity.HouseVerifyActivity;
import com.obdario.me.view.activity.kt.AuthCarActivity;

/**
 * Submits a verification of the given type for the current user (the obdario://verify_submit
 * link): education ("4"), car ("5") and house ("6") open the screen where the user fills it in;
 * another type is asked of the server, whose answer shows as a toast.
 */
public class VerifyHelper {

    private VerifyHelper() {
    }

    public static void submit(Context context, String type) {
        if (AppHelper.isNullOrEmptyString(type)) {
            return;
        }
        Class<?> screen = "4".equals(type) ? EduVerifyActivity.class
                : "5".equals(type) ? AuthCarActivity.class
                : "6".equals(type) ? HouseVerifyActivity.class : null;
        if (screen != null) {
            CommonHelper.startActivity(context, screen);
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
