/*
 * Click handler that runs MarriageConditionActivity.applyConditions for the activity it was built
 * with.
 */
package com.obdario.nearby.view;

import android.view.View;

/**
 * MarriageConditionActivity 的点击回调。
 */
class MarriageConditionActionListener implements View.OnClickListener {

    final MarriageConditionActivity activity;

    MarriageConditionActionListener(MarriageConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MarriageConditionActivity.applyConditions(this.activity);
    }
}
