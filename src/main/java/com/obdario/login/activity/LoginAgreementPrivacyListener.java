/*
 * Forwards OtherLoginView's agreement clicks to LoginActivity.requestAgreement. It passes the
 * activity, a fixed code of 2 and the clicked tag unchanged.
 */
package com.obdario.login.activity;

import com.obdario.view.custom.OtherLoginView;

class LoginAgreementPrivacyListener implements OtherLoginView.AgreementListener {
    final LoginActivity activity;

    LoginAgreementPrivacyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override // com.obdario.view.custom.OtherLoginView.AgreementListener
    public void onAgreementClick(Object tag) {
        LoginActivity.requestAgreement(this.activity, 2, tag);
    }
}
