package com.obdario.dynamic.view;

import android.view.View;

/**
 * 代码抽取自 DynamicListActivity
 */
class ReturnClickListener implements View.OnClickListener {
    /**
     * Closes the hosting activity on tap.
     */
    final DynamicListActivity activity;

    ReturnClickListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
