/*
 * Dialog listener for UserSignatureAudioActivity that closes the activity when the user picks ok.
 */
package com.obdario.me.view.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

class SignatureDialogListener
        implements CommonDialog.ConfirmDialogListener {
    final UserSignatureAudioActivity activity;

    SignatureDialogListener(UserSignatureAudioActivity userSignatureAudioActivity) {
        this.activity = userSignatureAudioActivity;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog commonDialog, Object data, Object extra) {
        // Any other pick, including cancel, leaves the activity open, and the dialog's data and
        // extra arguments are never read.
        if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
            this.activity.finish();
        } else {
            dialogPick.equals(DialogEnum.DialogPick.cancel);
        }
    }
}
