/*
 * Click handler that finishes SystemSettingsActivity, closing the screen; it holds no state
 * besides that activity.
 */
package com.obdario.view.activity;

import android.view.View;

class SettingsCloseListener implements View.OnClickListener {

    final SystemSettingsActivity activity;

    SettingsCloseListener(SystemSettingsActivity systemSettingsActivity) {
        this.activity = systemSettingsActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
