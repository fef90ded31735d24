/*
 * Close button of a full-screen game page, where the back key is blocked: leaves the game page.
 */
package com.obdario.view.activity;

import android.view.View;

class CloseImageListener implements View.OnClickListener {
    final SetHelpActivity activity;

    CloseImageListener(SetHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
