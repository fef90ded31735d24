/*
 * Click handler for the publish button. It records the Dynamic_Release analytics event first and
 * then opens the publish chooser on the list activity.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.obdario.control.tools.Analytics;

/**
 * DynamicListActivity 中"发布"按钮单击事件。
 */
class DynamicListReleaseClickListener implements View.OnClickListener {

    final DynamicListActivity activity;

    DynamicListReleaseClickListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.onEvent("Dynamic_Release");
        activity.openPublishChooser();
    }
}
