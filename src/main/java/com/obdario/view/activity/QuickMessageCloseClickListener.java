/*
 * Closes the quick message screen as soon as the attached view is clicked, with no check and
 * nothing saved.
 */
package com.obdario.view.activity;

import android.view.View;

class QuickMessageCloseClickListener implements View.OnClickListener {
    final SetNewQuickMessageActivity activity;

    QuickMessageCloseClickListener(SetNewQuickMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
