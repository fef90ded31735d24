package com.obdario.me.view.activity;

import android.view.View;

/**
 * The back arrow of the label page acts as the back key, which hands the chosen labels back.
 */
class BackClickListener implements View.OnClickListener {
    final LabelActivity activity;

    BackClickListener(LabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
