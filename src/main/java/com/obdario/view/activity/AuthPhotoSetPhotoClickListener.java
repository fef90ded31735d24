/*
 * Leads from the authentication photo screen to the photo setup screen through the activity's
 * openActivity helper; this listener does not finish the current screen.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

// 点击跳转到 SetYourPhotoActivity
class AuthPhotoSetPhotoClickListener implements View.OnClickListener {
    final ShowAuthPhotoActivity activity;

    AuthPhotoSetPhotoClickListener(ShowAuthPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.launchActivity(new Intent(activity, SetYourPhotoActivity.class));
    }
}
