/*
 * Opens the soft keyboard for the activity's mobileEdit field whenever it runs, so it can be
 * posted to run later.
 */
package com.obdario.view.activity;

import com.obdario.common.util.MiscUtils;

class BindMobileShowKeyboardRunnable implements Runnable {
    final BindMobileActivity activity;

    BindMobileShowKeyboardRunnable(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MiscUtils.showSoftKeyboard(activity, activity.mobileEdit);
    }
}
