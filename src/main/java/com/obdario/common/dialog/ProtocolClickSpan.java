package com.obdario.common.dialog;

import android.content.Intent;
import android.view.View;

import com.obdario.common.CommonConfig;
import com.obdario.view.activity.SetHelpActivity;

/**
 * Link span of the consent dialog that opens the privacy policy (its first mention in the text). Its text styling comes from
 * UserAgreementSpan.
 */
class ProtocolClickSpan extends AgreementDialog.UserAgreementSpan {
    final AgreementDialog dialog;

    ProtocolClickSpan(AgreementDialog dialog) {
        dialog.super(null);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        Intent intent = new Intent(dialog.getContext(), SetHelpActivity.class);
        intent.putExtra("url", CommonConfig.PRIVACY_POLICY_URL);
        dialog.getContext().startActivity(intent);
    }
}
