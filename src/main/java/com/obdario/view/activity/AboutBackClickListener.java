/*
 * Closes the about screen as soon as the attached view is clicked, with no other step.
 */
package com.obdario.view.activity;

import android.view.View;

// 点击关闭页面
class AboutBackClickListener implements View.OnClickListener {
    final SetAboutActivity activity;

    AboutBackClickListener(SetAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
