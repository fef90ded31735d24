/*
 * Opens SetHelpActivity from WatchNewActivity. It passes the watch help URL, taken from
 * ApplicationBase's after bean, as the "url" extra.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.view.View;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.SetHelpActivity;

class WatchHelpClickListener implements View.OnClickListener {
    final WatchNewActivity activity;

    WatchHelpClickListener(WatchNewActivity watchNewActivity) {
        this.activity = watchNewActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SetHelpActivity.class);
        String watch_help_url = ApplicationBase.getAfterBean().getWatch_help_url();
        // When AppHelper.isNotEmpty rejects the URL, no extra is added and SetHelpActivity starts
        // without "url".
        if (AppHelper.isNotEmpty(watch_help_url)) {
            intent.putExtra("url", watch_help_url);
        }
        this.activity.startActivity(intent);
    }
}
