package com.obdario.family.activity;

import android.view.View;

/**
 * The title's back button of the member list: closes it.
 */
class TitleBackListener implements View.OnClickListener {
    final FamilyMemberActivity activity;

    TitleBackListener(FamilyMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
