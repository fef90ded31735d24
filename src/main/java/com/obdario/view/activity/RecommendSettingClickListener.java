/*
 * Opens the common settings on click by passing the common_setting scheme URL to SchemeHandler,
 * with NewRecommendAnchorActivity as context.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.common.scheme.SchemeHandler;

class RecommendSettingClickListener implements View.OnClickListener {

    final NewRecommendAnchorActivity activity;

    RecommendSettingClickListener(NewRecommendAnchorActivity newRecommendAnchorActivity) {
        this.activity = newRecommendAnchorActivity;
    }

    @Override
    public void onClick(View v) {
        SchemeHandler.handleUrl("obdario://common_setting", this.activity);
    }
}
