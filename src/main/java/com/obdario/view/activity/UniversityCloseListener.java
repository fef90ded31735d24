/*
 * Click handler that finishes UniversitySelectActivity without saving; choosing and saving a
 * university are handled by the other listeners.
 */
package com.obdario.view.activity;

import android.view.View;

class UniversityCloseListener implements View.OnClickListener {

    final UniversitySelectActivity activity;

    UniversityCloseListener(UniversitySelectActivity universitySelectActivity) {
        this.activity = universitySelectActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
