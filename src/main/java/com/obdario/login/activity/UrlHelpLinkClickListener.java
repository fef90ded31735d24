/*
 * Underlined span that, after the parent span handles the click, opens SetHelpActivity with
 * CommonConstants.url as the url extra. It behaves the same as UrlHelpClickListener.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.common.CommonConstants;
import com.obdario.view.activity.SetHelpActivity;

class UrlHelpLinkClickListener extends LoginActivity.UnderlineClickableSpan {
    final LoginActivity activity;

    UrlHelpLinkClickListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = new Intent(this.activity, SetHelpActivity.class);
        intent.putExtra("url", CommonConstants.url);
        this.activity.startActivity(intent);
    }
}
