/*
 * Click handler that starts LoginActivity's login-or-register flow only while the activity's
 * privacyEnabled flag is true; otherwise the click does nothing.
 */
package com.obdario.login.activity;

import android.view.View;

class ConditionalLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ConditionalLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.privacyEnabled) {
            this.activity.loginOrRegistered();
        }
    }
}
