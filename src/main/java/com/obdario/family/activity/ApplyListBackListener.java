package com.obdario.family.activity;

import android.view.View;

/**
 * The title's back button of the applications screen: closes it.
 */
class TitleBackListener2 implements View.OnClickListener {
    final ApplyListActivity activity;

    TitleBackListener2(ApplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
