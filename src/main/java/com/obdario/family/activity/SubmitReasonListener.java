/*
 * Hands the trimmed reason from the dialog's input to the setting screen's leave-family call,
 * dismissing the dialog first. An empty reason is passed on as it is.
 */
package com.obdario.family.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Submits the typed reason for leaving the family and closes the reason dialog.
 */
class SubmitReasonListener implements View.OnClickListener {
    final FamilySettingActivity activity;
    final EditText              reasonInput;
    final Dialog                dialog;

    SubmitReasonListener(FamilySettingActivity activity, EditText reasonInput, Dialog dialog) {
        this.activity = activity;
        this.reasonInput = reasonInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String reason = this.reasonInput.getText().toString().trim();
        // The dialog is dismissed before the call, so it is already gone whatever quitFamily does
        // next.
        this.dialog.dismiss();
        this.activity.quitFamily(reason);
    }
}
