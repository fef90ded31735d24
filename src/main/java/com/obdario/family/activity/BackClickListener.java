package com.obdario.family.activity;

import android.view.View;

/**
 * The title's back button: leaves like the back key, asking first when something changed.
 */
class BackClickListener implements View.OnClickListener {
    final ApplyLimit4FamilyActivity activity;

    BackClickListener(ApplyLimit4FamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.exitOrSave(0);
    }
}
