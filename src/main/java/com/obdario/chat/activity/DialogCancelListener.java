/*
 * Listens to a confirm dialog in NewChatActivity and closes the activity when the user picks
 * cancel.
 */
package com.obdario.chat.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

class DialogCancelListener implements CommonDialog.ConfirmDialogListener {
    
    final NewChatActivity activity;

    DialogCancelListener(NewChatActivity newChatActivity) {
        this.activity = newChatActivity;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog commonDialog, Object reason, Object result) {
        // Only the cancel pick finishes. Any other pick is ignored here, leaving the activity
        // open.
        if (DialogEnum.DialogPick.cancel == dialogPick) {
            this.activity.finish();
        }
    }
}
