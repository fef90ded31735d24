/*
 * Runnable that opens the soft keyboard for the activity's inputView; the field is read when the
 * runnable runs, so it must be set by then.
 */
package com.obdario.view.activity;

import com.obdario.common.util.MiscUtils;

class FanngkRefreshRunnable implements Runnable {

    final SetFanngkActivity activity;

    FanngkRefreshRunnable(SetFanngkActivity setFanngkActivity) {
        this.activity = setFanngkActivity;
    }

    @Override
    public void run() {
        MiscUtils.showSoftKeyboard(this.activity, this.activity.inputView);
    }
}
