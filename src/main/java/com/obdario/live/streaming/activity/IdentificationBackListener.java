/*
 * Click handler that finishes the IdentificationActivity given at construction, whichever view it
 * is attached to.
 */
package com.obdario.live.streaming.activity;

import android.view.View;

class IdentificationBackListener implements View.OnClickListener {
    final IdentificationActivity activity;

    IdentificationBackListener(IdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
