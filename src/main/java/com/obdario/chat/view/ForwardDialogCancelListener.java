/*
 * Click handler that only closes the forward dialog it was built with, sending nothing.
 */
package com.obdario.chat.view;

import android.view.View;

class ForwardDialogCancelListener implements View.OnClickListener {
    final ForwardMessageDialog dialog;

    ForwardDialogCancelListener(ForwardMessageDialog forwardMessageDialog) {
        this.dialog = forwardMessageDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
