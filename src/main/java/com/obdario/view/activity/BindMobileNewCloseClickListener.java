/*
 * Closes the new bind-mobile screen as soon as the attached view is clicked, with no other step.
 */
package com.obdario.view.activity;

import android.view.View;

class BindMobileNewCloseClickListener implements View.OnClickListener {
    final BindMobileActivityNew activity;

    BindMobileNewCloseClickListener(BindMobileActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
