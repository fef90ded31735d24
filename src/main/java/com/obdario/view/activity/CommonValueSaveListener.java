/*
 * Click handler that asks SetCommonValueActivity to store the value through saveCommonValue; all
 * saving logic is in the activity.
 */
package com.obdario.view.activity;

import android.view.View;

class CommonValueSaveListener implements View.OnClickListener {

    final SetCommonValueActivity activity;

    CommonValueSaveListener(SetCommonValueActivity setCommonValueActivity) {
        this.activity = setCommonValueActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveCommonValue();
    }
}
