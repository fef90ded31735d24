/*
 * Click handler that passes the click to the details activity's onBackClick, with no other steps.
 */
package com.obdario.dynamic.view;

import android.view.View;

class DetailsClickListener implements View.OnClickListener {

    final Dynamic_Details_Activity activity;

    DetailsClickListener(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackClick();
    }
}
