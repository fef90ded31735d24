/*
 * Handles the answer from the login screen's agreement dialog. It dismisses the dialog on either
 * answer. On agreement it marks the check box, records consent, then resumes the action that asked
 * for it.
 */
package com.obdario.login.activity;

import com.iliaohl.R;
import com.obdario.common.dialog.AgreementDialog;
import com.obdario.loginmodule.manager.LoginModuleManager;

class AgreementDialogListener implements AgreementDialog.AgreementDialogListener {
    final LoginActivity loginActivity;
    final AgreementDialog dialog;
    final int         action;
    final Object      data;

    AgreementDialogListener(LoginActivity activity, AgreementDialog agreementDialog, int actionCode, Object payload) {
        this.loginActivity = activity;
        this.dialog = agreementDialog;
        this.action = actionCode;
        this.data = payload;
    }

    @Override
    public void onAgreementDialogClick(boolean agreed) {
        this.dialog.dismiss();
        if (agreed) {
            if (loginActivity.checkBox != null) {
                loginActivity.checkBox.setImageResource(R.drawable.ms_dynamic_photo_choice);
            }
            loginActivity.privacyEnabled = true;
            LoginModuleManager.getInstance().setAgreed(true);
            // Action 1 clicks the next button again, and that click now passes its consent check
            // because setAgreed(true) ran first. Action 2 hands data to the third-party login
            // view. Any other value only records consent.
            if (action == 1) {
                if (loginActivity.nextButton != null) {
                    loginActivity.nextButton.performClick();
                }
            } else if (action == 2 && loginActivity.otherLoginView != null) {
                loginActivity.otherLoginView.handleLoginClick(data);
            }
        }
    }
}
