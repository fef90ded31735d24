/*
 * Back arrow of the bind screen: the same as the back key, which a forced bind may refuse.
 */
package com.obdario.view.activity;

import android.view.View;

class BindMobileBackClickListener implements View.OnClickListener {
    final BindMobileActivity activity;

    BindMobileBackClickListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
