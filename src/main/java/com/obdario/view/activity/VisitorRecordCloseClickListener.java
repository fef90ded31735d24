/*
 * Handles the close control of the visitor record screen by finishing that activity at once.
 */
package com.obdario.view.activity;

import android.view.View;

// 点击关闭页面
class VisitorRecordCloseClickListener implements View.OnClickListener {
    final VisitorRecordActivity activity;

    VisitorRecordCloseClickListener(VisitorRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
