package com.obdario.task.activity;

import android.view.View;

/**
 * The title bar's back button on a page opened from another screen: the same as the device's
 * back action.
 */
class ReturnClickListener implements View.OnClickListener {
    final TaskWebViewActivity activity;

    ReturnClickListener(TaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
