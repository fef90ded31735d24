/*
 * "Verify again" on the auth photo screen: opens the selfie step of the real-person verification
 * and closes this screen.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

class AuthPhotoReauthClickListener implements View.OnClickListener {
    final ShowAuthPhotoActivity activity;

    AuthPhotoReauthClickListener(ShowAuthPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, SetYourPhotoActivity.class));
        activity.finish();
    }
}
