/*
 * The close button of the recommendation screen, whose back key is blocked: the only way to
 * leave it without greeting anyone.
 */
package com.obdario.view.activity;

import android.view.View;

class RecommendSendCloseClickListener implements View.OnClickListener {
    final NewRecommendAnchorActivity activity;

    RecommendSendCloseClickListener(NewRecommendAnchorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
