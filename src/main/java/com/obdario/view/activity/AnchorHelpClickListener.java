/*
 * Click listener that only sends AppHelper's refresh broadcast; it does not keep the activity
 * passed to its constructor.
 */
package com.obdario.view.activity;

import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;

class AnchorHelpClickListener implements View.OnClickListener {

    AnchorHelpClickListener(NewRecommendAnchorActivity activity) {
    }

    @Override public void onClick(View v) {
        AppHelper.sendRefreshBroadcast();
    }
}
