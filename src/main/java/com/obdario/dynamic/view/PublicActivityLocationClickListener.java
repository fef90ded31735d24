/*
 * Click handler that toggles the location row. When an address is already set it clears it; when
 * the address is empty it asks the activity to open location picking.
 */
package com.obdario.dynamic.view;

import android.view.View;

import com.iliaohl.R;
import com.rensavio.android.sdk.util.AppHelper;

/**
 * Dynamic_PublicActivity 中定位/清除位置点击事件。
 */
class PublicActivityLocationClickListener implements View.OnClickListener {

    final Dynamic_PublicActivity activity;

    PublicActivityLocationClickListener(Dynamic_PublicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing resets the address to empty, puts the icons and label back to their defaults
        // and drops locationInfo, so the address and info are emptied together.
        if (AppHelper.isNotEmpty(activity.locationAddress)) {
            activity.locationAddress = "";
            activity.positionImage.setImageResource(R.drawable.dynamic_release_position_n);
            activity.positionSelectImage.setImageResource(R.drawable.ms_enter_icon_normal);
            activity.positionText.setText("所在位置");
            activity.locationInfo = null;
        } else {
            activity.openLocation();
        }
    }
}
