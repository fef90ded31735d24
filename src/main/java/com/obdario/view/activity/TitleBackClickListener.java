/*
 * Back arrow of the about screen: closes it.
 */
package com.obdario.view.activity;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {
    final SetAboutActivity activity;

    TitleBackClickListener(SetAboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
