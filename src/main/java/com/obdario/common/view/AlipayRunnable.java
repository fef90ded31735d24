package com.obdario.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obdario.thirdparty.pay.alipay.PayResult;
import com.rensavio.android.sdk.util.toast.ToastUtils;

/**
 * Runs the Alipay payment of the newcomer pack off the main thread (PayTask.pay blocks), then
 * reports on the view's thread: status 9000 closes the pay-type view, anything else (cancel,
 * failure, or no payment host) shows a failure toast and leaves the pack unbought.
 */
class AlipayRunnable implements Runnable {
    private static final String STATUS_SUCCESS = "9000";

    private final NewerGiftPackPaytypeView view;
    private final String orderInfo;

    AlipayRunnable(NewerGiftPackPaytypeView view, String orderInfo) {
        this.view = view;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        Activity activity = findActivity(view.getContext());
        String raw = activity == null ? null : new PayTask(activity).pay(orderInfo, true);
        final PayResult payResult = new PayResult(raw);
        view.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(payResult.resultStatus, STATUS_SUCCESS)) {
                    if (view.dismissListener != null) {
                        view.dismissListener.onDismiss();
                    }
                } else {
                    ToastUtils.show("购买失败，请重试");
                }
            }
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
