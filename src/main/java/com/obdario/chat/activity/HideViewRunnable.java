/*
 * Hides the background container of the RTC streaming screen when run.
 */
package com.obdario.chat.activity;

import android.view.View;

class HideViewRunnable implements Runnable {

    final RTCStreamingActivity activity;

    HideViewRunnable(RTCStreamingActivity rTCStreamingActivity) {
        this.activity = rTCStreamingActivity;
    }

    @Override
    public void run() {
        this.activity.bgContainer.setVisibility(View.GONE);
    }
}
