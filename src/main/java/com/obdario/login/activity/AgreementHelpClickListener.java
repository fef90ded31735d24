/*
 * Underlined span that, when tapped, lets the parent span handle the click first and then opens
 * SetHelpActivity with the helpName extra set to "agree".
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.view.activity.SetHelpActivity;

class AgreementHelpClickListener extends LoginActivity.UnderlineClickableSpan {
    final LoginActivity activity;

    AgreementHelpClickListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = new Intent(this.activity, SetHelpActivity.class);
        intent.putExtra("helpName", "agree");
        this.activity.startActivity(intent);
    }
}
