package com.obdario.nearby.model.binder.userinfo;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.core.ErrorMessages;
import com.obdario.me.model.AuthenticationResult;

/**
 * Receives the authentication request result for UserinfoAuthItemBinder.
 */
class UserinfoAuthCallback implements AsyncCallback {
    final UserinfoAuthItemBinder binder;

    UserinfoAuthCallback(UserinfoAuthItemBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onSuccess(Object result) {
        // A result of any other type throws ClassCastException. A null result is ignored.
        AuthenticationResult authResult = (AuthenticationResult) result;
        if (authResult != null){
            binder.showVerifyDialog(authResult);
        }
    }

    @Override
    public void onError(NetError error) {
        // If resolving the message fails, a crash hint is posted instead of the exception
        // propagating. An empty resolved message shows no toast.
        try {
            String extcontent = ErrorMessages.resolveMessage(AppContext.context, String.valueOf(error.getCode()), error.getMessage(), true);
            if (AppHelper.isNotEmpty(extcontent)) {
                ToastUtils.showToast(AppHelper.nullToEmpty(extcontent));
            }
        } catch (Exception e) {
            AppHelper.postCrashHint(CommonHelper.newBuilderFrom("错误消息解析异常:").append(e.toString()).toString());
        }
    }
}
