/*
 * Back-button handler that cancels matching as a user action; the screen closes when
 * onMatchCancelled(true) comes back.
 */
package com.obdario.game.activity;

import android.view.View;

class CancelMatchClickListener implements View.OnClickListener {
    CancelMatchClickListener(GameMatchLoadingActivity matchLoadingActivity) {
        activity = matchLoadingActivity;
    }

    private final GameMatchLoadingActivity activity;

    @Override
    public void onClick(View v) {
        activity.cancelMatch(true);
    }
}
