/*
 * Clickable span that opens SetHelpActivity with the privacy-policy URL, using the owning
 * AgreementDialog's context.
 */
package com.obdario.common.dialog;

import android.content.Intent;
import android.view.View;

import com.obdario.view.activity.SetHelpActivity;
import com.obdario.common.CommonConfig;

class PrivacyPolicySpan extends AgreementDialog.UserAgreementSpan {
    final AgreementDialog dialog;

    PrivacyPolicySpan(AgreementDialog dialog) {
        // The qualified super call supplies the enclosing dialog that the inner base class
        // requires; the base constructor ignores the null argument.
        dialog.super(null);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        Intent intent = new Intent(dialog.getContext(), SetHelpActivity.class);
        intent.putExtra("url", CommonConfig.PRIVACY_POLICY_URL);
        intent.putExtra("common_key_web_type", 0);
        dialog.getContext().startActivity(intent);
    }
}
