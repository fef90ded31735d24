/*
 * Click handler that closes the VIP rights settings screen by finishing VipRightsSettingsActivity,
 * the only reference it holds.
 */
package com.obdario.more.view;

import android.view.View;

class VipRightsBackListener implements View.OnClickListener {
    final VipRightsSettingsActivity activity;

    VipRightsBackListener(VipRightsSettingsActivity vipRightsSettingsActivity) {
        this.activity = vipRightsSettingsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
