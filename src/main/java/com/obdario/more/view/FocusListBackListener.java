/*
 * Click handler that closes FocusListActivity by finishing it; it holds only that activity
 * reference.
 */
package com.obdario.more.view;

import android.view.View;

class FocusListBackListener implements View.OnClickListener {
    final FocusListActivity activity;

    FocusListBackListener(FocusListActivity focusListActivity) {
        this.activity = focusListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
