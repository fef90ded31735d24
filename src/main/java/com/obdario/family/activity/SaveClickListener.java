package com.obdario.family.activity;

import android.view.View;

/**
 * The title's confirm button: saves the join condition when it changed, else closes.
 */
class SaveClickListener implements View.OnClickListener {
    final ApplyLimit4FamilyActivity activity;

    SaveClickListener(ApplyLimit4FamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.exitOrSave(1);
    }
}
