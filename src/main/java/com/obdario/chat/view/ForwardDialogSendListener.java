/*
 * Click handler for the forward dialog's send button, which carries out the forward.
 */
package com.obdario.chat.view;

import android.view.View;

class ForwardDialogSendListener implements View.OnClickListener {
    final ForwardMessageDialog dialog;

    ForwardDialogSendListener(ForwardMessageDialog forwardMessageDialog) {
        this.dialog = forwardMessageDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before sendForward starts the chat screen and finishes the host
        // Activity.
        dialog.dismiss();
        ForwardMessageDialog.sendForward(dialog);
    }
}
