/*
 * Click handler that closes the common settings screen by finishing CommonSettingActivity, keeping
 * only that activity for the call.
 */
package com.obdario.more.view;

import android.view.View;

class CommonSettingBackListener implements View.OnClickListener {
    final CommonSettingActivity activity;

    CommonSettingBackListener(CommonSettingActivity commonSettingActivity) {
        this.activity = commonSettingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
