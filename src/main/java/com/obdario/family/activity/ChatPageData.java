package com.obdario.family.activity;

import android.view.View;

/**
 * The title's back button of the family settings: closes the screen.
 */
class ChatPageData implements View.OnClickListener {
    final FamilySettingActivity activity;

    ChatPageData(FamilySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
