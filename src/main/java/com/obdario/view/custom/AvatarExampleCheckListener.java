/*
 * Writes each checked-state change of a compound button to the boolean preference
 * userbase_show_avatar_example through AppHelper, so the stored value follows the latest toggle.
 */
package com.obdario.view.custom;

import android.widget.CompoundButton;

import com.rensavio.android.sdk.util.AppHelper;

/**
 * Stores whether the avatar example should be shown.
 */
class AvatarExampleCheckListener implements CompoundButton.OnCheckedChangeListener {


    AvatarExampleCheckListener(AvatarExampleView avatarExampleView) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppHelper.saveBooleanPref("userbase_show_avatar_example", isChecked);
    }
}
