package com.obdario.live.streaming.view;

import android.content.Context;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;

/**
 * The server's pop-up on a live screen: a CommonDialog that keeps the button set it shows (a
 * DialogButton), for the listener to act on the chosen button's link.
 */
public class LiveTipsDialog extends CommonDialog {

    private DialogButton dialogButton;

    public LiveTipsDialog(Context context) {
        super(context);
    }

    /** The server's buttons shown. */
    public void setDialogButton(DialogButton dialogButton) {
        this.dialogButton = dialogButton;
    }
}
