package com.obdario.task.activity;

import android.text.TextUtils;
import android.view.View;

import com.obdario.web.WebChromeBase;

/**
 * Shows the page's own title in the title bar when the screen was opened without a title.
 */
class WebChromeHandler extends WebChromeBase {
    final TaskWebViewActivity activity;

    WebChromeHandler(TaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(View view, String title) {
        if (TextUtils.isEmpty(activity.getIntent().getStringExtra("title")) && !TextUtils.isEmpty(title)) {
            activity.titleView.getTv_title().setText(title);
        }
    }
}
