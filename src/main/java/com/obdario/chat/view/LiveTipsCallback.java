/*
 * Answers the live tips dialog for CircleGiftMultiView. Confirming opens the coin recharge screen,
 * and cancelling does nothing.
 */
package com.obdario.chat.view;

import android.app.Activity;

import com.obdario.common.util.CommonUtils;
import com.obdario.live.view.LiveTipsFragmentDialog;

class LiveTipsCallback implements LiveTipsFragmentDialog.InputListener {

    final CircleGiftMultiView multiView;

    LiveTipsCallback(CircleGiftMultiView multiView1) {
        this.multiView = multiView1;
    }

    @Override
    public void onInput(String text) {
        // The entered text is ignored, and the recharge screen opens only when the view's context
        // is an Activity.
        if (multiView.context instanceof Activity) {
            CommonUtils.openRechargeCoins((Activity) multiView.context);
        }
    }

    @Override
    public void cancel() {

    }
}
