/*
 * Confirm-dialog listener that dismisses the dialog it was built with, whichever button was
 * picked. The pick, reason and result arguments are ignored.
 */
package com.obdario.login.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

class DialogCloseListener implements CommonDialog.ConfirmDialogListener {
    final CommonDialog dialog;

    DialogCloseListener(UserDetailActivity2 activity, CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override // com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog.ConfirmDialogListener
    public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog commonDialog, Object reason, Object result) {
        // Dismisses the stored dialog, not the commonDialog passed into the callback.
        this.dialog.dismissDialog();
    }
}
