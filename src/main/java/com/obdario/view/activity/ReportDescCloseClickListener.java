/*
 * Handles the close control of the photo report description screen by finishing that activity at
 * once.
 */
package com.obdario.view.activity;

import android.view.View;

// 点击关闭页面
class ReportDescCloseClickListener implements View.OnClickListener {
    final ReportPhotosDescAcivity activity;

    ReportDescCloseClickListener(ReportPhotosDescAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
