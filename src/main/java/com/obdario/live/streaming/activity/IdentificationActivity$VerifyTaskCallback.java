/*
 * Handles the reply to the verification-token request. If the reply has both a verify token and a
 * biz id, it starts the native RPVerify flow with that token and gives an AliYunVerifyListener
 * this callback and the reply. Otherwise, or on a network error, it re-enables the activity's
 * submit button so the user can try again.
 */
package com.obdario.live.streaming.activity;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.alibaba.security.realidentity.RPVerify;
import com.obdario.me.model.result.AliYunVerifyResult;

// 认证任务的回调
class IdentificationActivity$VerifyTaskCallback implements AsyncCallback {
    /**
     * Kept so the listener created in onSuccess can reach the activity; the name and ID number
     * come from requestVerifyToken's arguments.
     */
    final IdentificationActivity activity;
    final String realName;
    final String idCardNumber;

    IdentificationActivity$VerifyTaskCallback(IdentificationActivity activity, String realName, String idCardNumber) {
        this.activity = activity;
        this.realName = realName;
        this.idCardNumber = idCardNumber;
    }

    @Override
    public void onSuccess(Object result) {
        // 接口返回的result
        AliYunVerifyResult verifyResult = (AliYunVerifyResult) result;
        if(verifyResult != null && AppHelper.isNotEmpty(verifyResult.getVerifytoken()) && AppHelper.isNotEmpty(verifyResult.getBizid())){
            // 启动阿里云实人认证
            RPVerify.startByNative(activity, verifyResult.getVerifytoken(), new AliYunVerifyListener(this, verifyResult));
        }else{
            // 恢复按钮可点击状态
            activity.setSubmitButtonState(0);
        }
    }

    @Override
    public void onError(NetError error) {
        // The error is reported through the activity first, then the button is re-enabled, since
        // no verify flow will follow.
        activity.handleErrorAction(error);
        activity.setSubmitButtonState(0);
    }
}
