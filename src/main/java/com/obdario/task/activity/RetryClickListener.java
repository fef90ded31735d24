/*
 * Handles taps on the load-failure image: with no network it only shows a toast and leaves the
 * failure views up; otherwise it hides the failure image and text and has the activity rebuild and
 * reload its page through loadHelpPage.
 */
package com.obdario.task.activity;

import android.view.View;

import com.obdario.control.util.ToastManager;
import com.obdario.network.api.NetworkUtils;

class RetryClickListener implements View.OnClickListener {
    final TaskWebViewActivity activity;

    RetryClickListener(TaskWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastManager.getInstance().showToast(activity, "网络异常，请检查网络");
        } else {
            activity.loadFailImage.setVisibility(View.GONE);
            activity.loadFailText.setVisibility(View.GONE);
            activity.loadHelpPage();
        }
    }
}
