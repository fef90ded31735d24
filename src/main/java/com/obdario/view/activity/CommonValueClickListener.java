/*
 * Forwards a click on its view to SetCommonValueActivity.onActionClick and holds no state besides
 * that activity.
 */
package com.obdario.view.activity;

import android.view.View;

class CommonValueClickListener implements View.OnClickListener {

    final SetCommonValueActivity activity;

    CommonValueClickListener(SetCommonValueActivity setCommonValueActivity) {
        this.activity = setCommonValueActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onActionClick();
    }
}
