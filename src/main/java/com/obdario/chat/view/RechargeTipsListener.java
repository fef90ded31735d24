/*
 * Dialog listener tied to one CircleGiftMultiView, whose context it reads only when the user
 * confirms; cancel does nothing.
 */
package com.obdario.chat.view;

import android.app.Activity;

import com.obdario.common.util.CommonUtils;
import com.obdario.live.view.LiveTipsFragmentDialog;

/**
 * The "not enough gold" tips of the combo: confirming opens the recharge page.
 */
class RechargeTipsListener implements LiveTipsFragmentDialog.OnDialogClickListener {

    final CircleGiftMultiView multiView;

    RechargeTipsListener(CircleGiftMultiView multiView1) {
        this.multiView = multiView1;
    }

    @Override
    public void onConfirm(String content) {
        // Opening the recharge page needs an Activity, so any other context makes confirm do
        // nothing.
        if (multiView.context instanceof Activity) {
            CommonUtils.openRechargeCoins((Activity) multiView.context);
        }
    }

    @Override
    public void cancel() {
    }
}
