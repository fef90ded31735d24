/*
 * Finishes SetHelpActivity when the attached view is clicked; the listener keeps only that
 * activity.
 */
package com.obdario.view.activity;

import android.view.View;

class HelpCloseListener implements View.OnClickListener {

    final SetHelpActivity activity;

    HelpCloseListener(SetHelpActivity setHelpActivity) {
        this.activity = setHelpActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
