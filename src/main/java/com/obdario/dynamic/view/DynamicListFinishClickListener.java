/*
 * Click handler that simply finishes the list activity, with no confirmation or cleanup of its
 * own.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * DynamicListActivity 中 finish 按钮单击事件。
 */
class DynamicListFinishClickListener implements View.OnClickListener {

    final DynamicListActivity activity;

    DynamicListFinishClickListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
