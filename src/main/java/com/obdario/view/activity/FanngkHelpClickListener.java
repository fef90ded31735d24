/*
 * Opens SetHelpActivity from SetFanngkActivity on click, using the activity's launchActivity
 * method rather than calling startActivity directly.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

class FanngkHelpClickListener implements View.OnClickListener {

    final SetFanngkActivity activity;

    FanngkHelpClickListener(SetFanngkActivity setFanngkActivity) {
        this.activity = setFanngkActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.launchActivity(new Intent(this.activity, SetHelpActivity.class));
    }
}
