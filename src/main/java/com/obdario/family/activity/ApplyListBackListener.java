package com.obdario.family.activity;

import android.view.View;

/**
 * The title's back button of the applications screen: closes it.
 */
class ApplyListBackListener implements View.OnClickListener {
    final ApplyListActivity activity;

    ApplyListBackListener(ApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
