/*
 * Click handler for the list screen's title view; it finishes GameQuickMatingListActivity, closing
 * the game list.
 */
package com.obdario.game.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    CloseClickListener(GameQuickMatingListActivity gameQuickMatingListActivity) {
        activity = gameQuickMatingListActivity;
    }

    private final GameQuickMatingListActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
