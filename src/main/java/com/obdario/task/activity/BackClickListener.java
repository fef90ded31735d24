package com.obdario.task.activity;

import android.view.View;

/**
 * The title bar's back button: closes the page.
 */
class BackClickListener implements View.OnClickListener {
    final TaskWebViewActivity activity;

    BackClickListener(TaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
