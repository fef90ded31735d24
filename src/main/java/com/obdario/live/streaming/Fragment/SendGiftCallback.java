package com.obdario.live.streaming.Fragment;

import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/**
 * Result of sending a special gift from the combo button: the sending flag is cleared and the
 * balance read again.
 */
class SendGiftCallback implements AsyncCallback {
    private final ContentFragment fragment;

    SendGiftCallback(ContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        fragment.setSendingGift(false);
        fragment.requestGoldCoin();
    }

    @Override
    public void onError(NetError error) {
        fragment.setSendingGift(false);
        if (error != null) {
            ToastUtils.show(error.getMessage());
        }
    }
}
