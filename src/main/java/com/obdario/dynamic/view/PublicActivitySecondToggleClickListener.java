/*
 * Click handler that flips secondToggle on the publish activity and then calls
 * refreshShareIcon(2), so the refresh reads the already changed flag.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * Dynamic_PublicActivity 中第二个开关按钮。
 */
class PublicActivitySecondToggleClickListener implements View.OnClickListener {

    final Dynamic_PublicActivity activity;

    PublicActivitySecondToggleClickListener(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.secondToggle = !activity.secondToggle;
        activity.refreshShareIcon(2);
    }
}
