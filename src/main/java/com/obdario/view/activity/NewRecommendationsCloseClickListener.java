/*
 * Closes the new recommendations screen as soon as the attached view is clicked, with no other
 * step.
 */
package com.obdario.view.activity;

import android.view.View;

class NewRecommendationsCloseClickListener implements View.OnClickListener {
    final NewRecommendations activity;

    NewRecommendationsCloseClickListener(NewRecommendations activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
