/*
 * Click handler that always runs LoginActivity's login-or-register flow. Unlike
 * ConditionalLoginClickListener, it does not check privacyEnabled.
 */
package com.obdario.login.activity;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.loginOrRegistered();
    }
}
