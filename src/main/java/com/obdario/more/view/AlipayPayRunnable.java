/*
 * Runs an Alipay payment off the UI thread: PayTask.pay blocks until the payment flow returns a
 * result string, which PayResult parses. The outcome is posted back to the activity's UI thread.
 * There, status 9000 leads to onPaySuccess and any other status to a failure message with an icon.
 */
package com.obdario.more.view;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.iliaohl.R;
import com.obdario.thirdparty.pay.alipay.PayResult;

import com.rensavio.android.sdk.utils.log.LogHelper;

class AlipayPayRunnable implements Runnable {
    final String orderInfo;
    final ChooseRechargeWayActivity activity;

    AlipayPayRunnable(ChooseRechargeWayActivity chooseRechargeWayActivity, String orderInfo) {
        this.activity = chooseRechargeWayActivity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // This must run on a worker thread because pay blocks; the activity serves as PayTask's
        // context.
        final PayResult payResult = new PayResult(new PayTask(this.activity).pay(this.orderInfo, true));
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogHelper.appendAndLog(LogHelper.newBuilder("resultObj.resultStatus=="), payResult.resultStatus, 5, "Kai");
                if (TextUtils.equals(payResult.resultStatus, "9000")) {
                    AlipayPayRunnable.this.activity.onPaySuccess();
                } else {
                    ChooseRechargeWayActivity chooseRechargeWayActivity = AlipayPayRunnable.this.activity;
                    // A rechargeType of 1 selects the purchase-failed text, and any other value
                    // selects the recharge-failed text.
                    ChooseRechargeWayActivity.showPayFailure(chooseRechargeWayActivity, chooseRechargeWayActivity.rechargeType == 1 ? "购买失败，请重试" : "充值失败，请稍后再试", R.drawable.ms_failure_icon);
                }
            }
        });
    }
}
