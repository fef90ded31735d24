/*
 * Retry handler for the help page in SetHelpActivity. Without a network connection it only shows a
 * toast; otherwise it hides the failure image and text and reloads the help page.
 */
package com.obdario.view.activity;

import android.view.View;

import com.obdario.control.util.ToastManager;
import com.obdario.network.api.NetworkUtils;

class SetHelpClickListener implements View.OnClickListener {
    final SetHelpActivity activity;

    SetHelpClickListener(SetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastManager.getInstance().show(activity, "");
        } else {
            activity.loadingFailImage.setVisibility(View.GONE);
            activity.loadingFailText.setVisibility(View.GONE);
            activity.loadHelpPage();
        }
    }
}
