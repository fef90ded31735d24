/*
 * Turns a chosen product and pay mode into a payment: buy commits an order through
 * OrderCommitTask, pay hands the server's answer to the WeChat SDK or to Alipay's PayTask on a
 * worker thread, and onAlipayResult comes back on the UI thread to report success. The paid flag
 * is the state these steps share with onDestroyView, and it decides whether closing the popup
 * counts as a cancel. Subclasses supply the view and call buy.
 */
package com.obdario.common.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.alipay.sdk.app.PayTask;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.common.asynctask.OrderCommitTask;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.entity.WxpayArgsBean;
import com.obdario.pay.alipay.util.SignDecoder;
import com.obdario.thirdparty.pay.alipay.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The common part of the recharge popups: whether a touch outside or the back key closes them,
 * showing them in a transaction, and buying a product with the chosen pay mode (the order is
 * committed to the server, then handed to WeChat or Alipay). The listener hears onConfirm when a
 * payment succeeded and onCancel when the popup was closed without one.
 */
public class BaseRechargeFragmentDialog extends DialogFragment {

    /**
     * Alipay's resultStatus for a completed payment; any other status is handled as a failure.
     */
    private static final String ALIPAY_SUCCESS = "9000";

    private boolean cancelOutside = true;
    private boolean cancelBack = true;
    /**
     * Set only in onAlipayResult.
     */
    private boolean paid;
    protected BaseDialog.OnDialogListener dialogListener;

    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }

    public void setCancelBack(boolean cancelBack) {
        this.cancelBack = cancelBack;
    }

    public void setDialogListener(BaseDialog.OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void showDialog(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // Lets the popup be shown even after the host has saved its state, at the cost of losing
        // it if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        // Returning true consumes the key, so the back key is swallowed only when cancelBack is
        // false; any other key goes on to the default handling.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !cancelBack);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window is only reachable once it is shown, which is why the transparent
        // background is set here.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every teardown of the view without a successful Alipay payment counts as a cancel,
        // including a dismiss after a failed try.
        if (!paid && dialogListener != null) {
            dialogListener.onCancel(0);
        }
    }

    /** Commits an order for the product and pays it with payMode ("wxpay" or "alipay"). */
    protected void buy(String productId, final String payMode) {
        // With either value empty, no order is committed and no feedback is given.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(payMode)) {
            return;
        }
        new OrderCommitTask("", productId, payMode, UserSession.getInstance().getUserId(), "", new AsyncCallback<OrderCommitBean>() {
            @Override
            public void onSuccess(OrderCommitBean result) {
                // payMode is captured from buy, so the answer is read for the same mode the order
                // was placed with.
                pay(result, payMode);
            }

            @Override
            public void onFailure(NetError error) {
                // Errors without a message fail silently.
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    ToastUtils.show(error.getMessage());
                }
            }
        }).execute();
    }

    private void pay(OrderCommitBean order, String payMode) {
        // A detached fragment or an empty answer stops here without a toast.
        if (order == null || order.getData() == null || getActivity() == null) {
            return;
        }
        if ("wxpay".equals(payMode) && order.getData().getWxpay_args() != null) {
            WxpayArgsBean args = order.getData().getWxpay_args();
            UserSession.getInstance().setType(3);
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
            api.registerApp(args.getAppid());
            PayReq request = new PayReq();
            request.appId = args.getAppid();
            request.partnerId = args.getPartnerid();
            request.prepayId = args.getPrepayid();
            request.packageValue = args.getPackageX();
            request.nonceStr = args.getNoncestr();
            request.timeStamp = args.getTimestamp();
            request.sign = args.getSign();
            // sendReq only opens WeChat, and its result is not delivered back to this method, so
            // nothing here waits for it or sets paid.
            api.sendReq(request);
        } else if ("alipay".equals(payMode) && order.getData().getAlipay_sign() != null) {
            final Activity activity = getActivity();
            // The signed order arrives encoded and is decoded with SignDecoder before PayTask gets
            // it.
            final String orderInfo = new String(SignDecoder.decode(AppHelper.nullToEmpty(order.getData().getAlipay_sign())));
            new Thread(() -> {
                // PayTask.pay blocks until Alipay returns, so it runs off the UI thread; true asks
                // Alipay to show its loading view.
                final PayResult result = new PayResult(new PayTask(activity).pay(orderInfo, true));
                // Posting through the captured activity brings onAlipayResult back onto the UI
                // thread.
                activity.runOnUiThread(() -> onAlipayResult(result));
            }).start();
        }
    }

    private void onAlipayResult(PayResult result) {
        if (TextUtils.equals(result.resultStatus, ALIPAY_SUCCESS)) {
            // Set before the dismiss, so the onDestroyView that the dismiss triggers does not also
            // report onCancel.
            paid = true;
            if (dialogListener != null) {
                dialogListener.onConfirm(0, result.result);
            }
            dismissAllowingStateLoss();
        } else {
            // Any other status, including a user cancel, keeps the popup open for another try.
            ToastUtils.show("购买失败，请重试");
        }
    }
}
