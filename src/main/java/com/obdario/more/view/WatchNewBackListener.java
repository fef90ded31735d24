/*
 * Click handler that closes WatchNewActivity by finishing it; it holds only that activity.
 */
package com.obdario.more.view;

import android.view.View;

class WatchNewBackListener implements View.OnClickListener {
    final WatchNewActivity activity;

    WatchNewBackListener(WatchNewActivity watchNewActivity) {
        this.activity = watchNewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
