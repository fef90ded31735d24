/*
 * Waits for the end of a real-person verification flow and then asks the server for the outcome.
 * onFinish starts a VerifyQueryTask with the action "select", the holder's realName and
 * idCardNumber, the bizid of the result given at construction, and the activity's authFrom. Either
 * reply resets the submit button state to 0. An error goes to handleErrorAction. A success shows
 * any non-empty content as a toast, posts an event pair and finishes the activity.
 */
package com.obdario.live.streaming.activity;

import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.obdario.me.asynctask.VerifyQueryTask;
import com.obdario.me.model.result.AliYunVerifyResult;

import app.helper.CommonHelper;

class AliYunVerifyListener extends RPEventListener {
    final IdentificationActivity$VerifyTaskCallback holder;

    final AliYunVerifyResult result;

    AliYunVerifyListener(IdentificationActivity$VerifyTaskCallback holder, AliYunVerifyResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void onFinish(RPResult rPResult, String str, String str2) {
        new VerifyQueryTask(new AsyncCallback() {

            @Override
            public void onError(NetError netError) {
                holder.activity.handleErrorAction(netError);
                holder.activity.setSubmitButtonState(0);
            }

            @Override
            public void onSuccess(Object obj) {
                AliYunVerifyResult aliYunVerifyResult = (AliYunVerifyResult) obj;
                holder.activity.setSubmitButtonState(0);
                // A null result or empty content skips only the toast; the event is still posted
                // and the activity still finishes.
                if (aliYunVerifyResult != null && AppHelper.isNotEmpty(aliYunVerifyResult.getContent())) {
                    ToastUtils.show(aliYunVerifyResult.getContent());
                }
                CommonHelper.postEventPair("nearby_EVENT_CODE_002", "obdario://userverify", EventBusHelper.getInstance());
                holder.activity.finish();
            }
        }, "select", holder.realName, holder.idCardNumber, result.getBizid(), this.holder.activity.authFrom).executeTask(new String[0]);
    }
}
