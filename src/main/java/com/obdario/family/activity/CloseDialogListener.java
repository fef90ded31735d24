package com.obdario.family.activity;

import android.app.Dialog;
import android.view.View;

/**
 * The close button of the reason dialog: closes it without leaving the family.
 */
class CloseDialogListener implements View.OnClickListener {
    final FamilySettingActivity activity;
    final Dialog                dialog;

    CloseDialogListener(FamilySettingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
