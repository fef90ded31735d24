/*
 * Dialog callback for CircleGiftMultiView. It clears the view's balanceTipShown flag when the
 * dialog is cancelled and does nothing when a result comes back.
 */
package com.obdario.chat.view;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

class CircleGiftDialogCallback implements BaseDialog.DialogCallback{

    final CircleGiftMultiView multiView;

    CircleGiftDialogCallback(CircleGiftMultiView multiView1) {
        this.multiView = multiView1;
    }

    @Override
    public void onCancel(int dialogId) {
        // Only cancellation resets the flag; onResult leaves it as it is.
        multiView.balanceTipShown = false;
    }

    @Override
    public void onResult(int dialogId, Object data) {

    }
}
