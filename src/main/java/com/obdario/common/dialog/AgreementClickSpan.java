package com.obdario.common.dialog;

import android.content.Intent;
import android.view.View;

import com.obdario.view.activity.SetHelpActivity;

/**
 * Link span of the consent dialog that opens the user agreement (SetHelpActivity's "agree" page). Its text styling comes from
 * UserAgreementSpan.
 */
class AgreementClickSpan extends AgreementDialog.UserAgreementSpan {
    final AgreementDialog dialog;

    AgreementClickSpan(AgreementDialog dialog) {
        dialog.super(null);
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        super.onClick(widget);
        Intent intent = new Intent(dialog.getContext(), SetHelpActivity.class);
        intent.putExtra("helpName", "agree");
        dialog.getContext().startActivity(intent);
    }
}
