/*
 * Closes the ranking screen as soon as the attached view is clicked, with no other step.
 */
package com.obdario.view.activity;

import android.view.View;

class RankingCloseClickListener implements View.OnClickListener {
    final RankingActivity activity;

    RankingCloseClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
