/*
 * Closes a ChatBoxTipsDialog when its OK button is tapped. It first reports onResult(0, 0) to the
 * dialog's callback if one is set, then dismisses the dialog.
 */
package com.obdario.chat.view;

import android.view.View;

class ChatBoxOkClickListener implements View.OnClickListener {

    final ChatBoxTipsDialog dialog;

    ChatBoxOkClickListener(ChatBoxTipsDialog tipsDialog) {
        this.dialog = tipsDialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.callback != null) {
            dialog.callback.onResult(0, 0);
        }
        dialog.dismiss();
    }
}
