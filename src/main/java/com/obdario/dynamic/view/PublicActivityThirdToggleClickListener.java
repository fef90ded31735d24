/*
 * Click handler that flips thirdToggle on the publish activity and then calls refreshShareIcon(3),
 * passing the toggle's number to the shared refresh.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * Dynamic_PublicActivity 中第三个开关按钮。
 */
class PublicActivityThirdToggleClickListener implements View.OnClickListener {

    final Dynamic_PublicActivity activity;

    PublicActivityThirdToggleClickListener(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.thirdToggle = !activity.thirdToggle;
        activity.refreshShareIcon(3);
    }
}
