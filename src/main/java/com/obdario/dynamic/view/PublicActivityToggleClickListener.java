/*
 * Click handler that flips firstToggle on the publish activity and then calls refreshShareIcon(1),
 * so the refresh reads the new value.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * Dynamic_PublicActivity 中第一个开关按钮。
 */
class PublicActivityToggleClickListener implements View.OnClickListener {

    final Dynamic_PublicActivity activity;

    PublicActivityToggleClickListener(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.firstToggle = !activity.firstToggle;
        activity.refreshShareIcon(1);
    }
}
