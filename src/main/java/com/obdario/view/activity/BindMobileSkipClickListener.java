/*
 * Handles skipping the mobile-binding prompt by writing two per-user config flags and then closing
 * the screen.
 */
package com.obdario.view.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;

class BindMobileSkipClickListener implements View.OnClickListener {
    final BindMobileActivity activity;

    BindMobileSkipClickListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ConfigManager config = ConfigManager.getInstance();
        // The key ends with the current user id, so each account keeps its own flag; this one is
        // set to 1.
        config.putInt("common_key_bind_mobile_showed_" + UserSession.getInstance().getUserId(), 1);
        ConfigManager sipConfig = ConfigManager.getInstance();
        // The second flag, for the same user, is reset to 0 before the activity finishes.
        sipConfig.putInt("common_key_sip_bind_mobile_show_" + UserSession.getInstance().getUserId(), 0);
        activity.finish();
    }
}
