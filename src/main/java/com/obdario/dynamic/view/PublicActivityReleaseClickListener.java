/*
 * Click handler that always opens location picking on the publish activity, with no clearing of an
 * address already set.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * Dynamic_PublicActivity 中打开定位的点击事件。
 */
class PublicActivityReleaseClickListener implements View.OnClickListener {

    final Dynamic_PublicActivity activity;

    PublicActivityReleaseClickListener(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLocation();
    }
}
