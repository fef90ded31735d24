/*
 * Opens the help web page from the ranking screen, passing WebUrls.helpUrl to SetHelpActivity
 * under the "url" extra.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.view.View;

import com.obdario.control.util.ToastHelper;
import com.obdario.web.config.WebUrls;
import com.weihua.http.NetState;

class RankingHelpClickListener implements View.OnClickListener {
    final RankingActivity activity;

    RankingHelpClickListener(RankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no network a toast is shown and the ranking screen itself is closed, rather than
        // only skipping the help page.
        if (!NetState.checkNetConnection()) {
            ToastHelper.show(activity, "网络异常，请检查网络", 1);
            activity.finish();
            return;
        }
        Intent intent = new Intent(activity, SetHelpActivity.class);
        intent.putExtra("url", WebUrls.helpUrl);
        activity.startActivity(intent);
    }
}
