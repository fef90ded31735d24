/*
 * Dismisses the drag tip in Dynamic_PublicActivity by storing false under
 * dynamic_KEY_DYNAMIC_TIPS_DRAGE in ConfigManager and hiding dragTipsView.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;

/**
 * 代码抽取自 Dynamic_PublicActivity
 */
class TipsDismissListener implements View.OnClickListener {
    final Dynamic_PublicActivity activity;

    TipsDismissListener(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ConfigManager.getInstance().putBoolean("dynamic_KEY_DYNAMIC_TIPS_DRAGE", false);
        activity.dragTipsView.setVisibility(View.GONE);
    }
}
