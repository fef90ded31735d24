/*
 * Closes SetFanngkActivity when its view is clicked, by calling finish on the stored activity.
 */
package com.obdario.view.activity;

import android.view.View;

class FanngkCloseListener implements View.OnClickListener {

    final SetFanngkActivity activity;

    FanngkCloseListener(SetFanngkActivity setFanngkActivity) {
        this.activity = setFanngkActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
