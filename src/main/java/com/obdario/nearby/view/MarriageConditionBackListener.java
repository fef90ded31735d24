/*
 * Back-button click handler that just finishes MarriageConditionActivity.
 */
package com.obdario.nearby.view;

import android.view.View;

/**
 * MarriageConditionActivity 的返回点击回调。
 */
class MarriageConditionBackListener implements View.OnClickListener {

    final MarriageConditionActivity activity;

    MarriageConditionBackListener(MarriageConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
