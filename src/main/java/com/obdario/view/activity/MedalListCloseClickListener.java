/*
 * Closes the medal list screen as soon as the attached view is clicked, with no other step.
 */
package com.obdario.view.activity;

import android.view.View;

class MedalListCloseClickListener implements View.OnClickListener {
    final GetMedalListActivity activity;

    MedalListCloseClickListener(GetMedalListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
