/*
 * Opens the soft keyboard for the new bind-mobile screen's mobileEdit field whenever it runs, so
 * it can be posted to run later.
 */
package com.obdario.view.activity;

import com.obdario.common.util.MiscUtils;

class BindMobileNewShowKeyboardRunnable implements Runnable {
    final BindMobileActivityNew activity;

    BindMobileNewShowKeyboardRunnable(BindMobileActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MiscUtils.showSoftKeyboard(activity, activity.mobileEdit);
    }
}
