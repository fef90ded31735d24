/*
 * Back arrow of the auth photo screen: closes it.
 */
package com.obdario.view.activity;

import android.view.View;

class AuthPhotoBackClickListener implements View.OnClickListener {
    final ShowAuthPhotoActivity activity;

    AuthPhotoBackClickListener(ShowAuthPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
