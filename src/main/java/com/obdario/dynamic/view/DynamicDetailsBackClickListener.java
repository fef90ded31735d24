/*
 * Click handler for the back button. When selectedIndex is zero or more it calls the static
 * backToSelected; a negative index such as -1 falls through to handleBack.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * Dynamic_Details_Activity 顶部"返回"点击事件。
 */
class DynamicDetailsBackClickListener implements View.OnClickListener {

    final Dynamic_Details_Activity activity;

    DynamicDetailsBackClickListener(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedIndex >= 0) {
            Dynamic_Details_Activity.backToSelected(activity);
        } else {
            activity.handleBack();
        }
    }
}
