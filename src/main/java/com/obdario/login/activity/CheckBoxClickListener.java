package com.obdario.login.activity;

import android.view.View;

/**
 * Tapping the agreement check box flips the agreement.
 */
class CheckBoxClickListener implements View.OnClickListener {
    final LoginActivity activity;

    CheckBoxClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginActivity.toggleAgreementChecked(this.activity);
    }
}
