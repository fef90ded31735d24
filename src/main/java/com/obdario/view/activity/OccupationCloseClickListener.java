/*
 * Closes the occupation screen as soon as the attached view is clicked, with no other step.
 */
package com.obdario.view.activity;

import android.view.View;

class OccupationCloseClickListener implements View.OnClickListener {
    final OccupationActivity activity;

    OccupationCloseClickListener(OccupationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
