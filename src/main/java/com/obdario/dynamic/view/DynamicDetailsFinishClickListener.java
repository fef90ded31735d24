/*
 * Click handler for the close button that finishes the details activity directly, bypassing the
 * back handling used by the back button.
 */
package com.obdario.dynamic.view;

import android.view.View;

/**
 * Dynamic_Details_Activity 中"关闭"按钮的点击事件。
 */
class DynamicDetailsFinishClickListener implements View.OnClickListener {

    final Dynamic_Details_Activity activity;

    DynamicDetailsFinishClickListener(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
