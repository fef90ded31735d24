/*
 * Reacts to the discard-changes dialog's choice. Only the ok pick finishes the owning screen, so
 * any other pick leaves it open with the unsaved edits kept.
 */
package com.obdario.family.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * The discard-changes dialog: confirming drops the changes and closes the screen.
 */
class ExitDialogListener implements CommonDialog.ConfirmDialogListener {
    final ApplyLimit4FamilyActivity activity;

    ExitDialogListener(ApplyLimit4FamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick pick, CommonDialog dialog, Object arg, Object extra) {
        // Comparing from the constant side means a null pick counts as not ok, and the screen
        // stays open.
        if (DialogEnum.DialogPick.ok.equals(pick)) {
            this.activity.finish();
        }
    }
}
