package com.obdario.login.activity;

import android.view.View;

/**
 * Tapping the agreement text outside its links flips the agreement too, when the page shows the
 * agreement check box.
 */
class PrivacyClickListener implements View.OnClickListener {
    final LoginActivity activity;

    PrivacyClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.privacyEnabled) {
            LoginActivity.toggleAgreementChecked(this.activity);
        }
    }
}
