package com.obdario.dynamic.view;

import android.view.View;

/**
 * 代码抽取自 DynamicListActivity
 */
class PublishClickListener implements View.OnClickListener {
    /**
     * Opens the publish chooser (a stored draft, else the picture picker).
     */
    final DynamicListActivity activity;

    PublishClickListener(DynamicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPublishChooser();
    }
}
