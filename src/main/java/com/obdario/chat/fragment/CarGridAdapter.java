package com.obdario.chat.fragment;

import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/**
 * Reply of the blind-box gift detail asked before sending one in the chat gift panel: the box's
 * drawn gift is sent (its old icon cleared) for the chosen gift, with the user's coins.
 */
class CarGridAdapter implements AsyncCallback<GiftResult> {
    private final GiftNewChatFragment fragment;
    private final Gift gift;
    private final String coins;

    CarGridAdapter(GiftNewChatFragment fragment, Gift gift, String coins) {
        this.fragment = fragment;
        this.gift = gift;
        this.coins = coins;
    }

    @Override
    public void onSuccess(GiftResult result) {
        fragment.sendingFlag = false;
        if (result == null || result.data == null || fragment.getActivity() == null) {
            return;
        }
        result.data.setBlind_box_image("");
        fragment.sendGift(gift, result.data, coins);
    }

    @Override
    public void onError(NetError error) {
        fragment.sendingFlag = false;
        if (error != null && error.getMessage() != null) {
            ToastUtils.show(error.getMessage());
        }
    }
}
