/*
 * Forwards a click to SetHelpActivity.onActionClick and leaves what the action does to the
 * activity.
 */
package com.obdario.view.activity;

import android.view.View;

class HelpRefreshClickListener implements View.OnClickListener {

    final SetHelpActivity activity;

    HelpRefreshClickListener(SetHelpActivity setHelpActivity) {
        this.activity = setHelpActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onActionClick();
    }
}
