/*
 * Handles the pick on a confirm dialog over CapStreamingActivity: ok opens the stored text through
 * SchemeHandler with the activity as context, cancel finishes the activity, and any other pick
 * does nothing.
 */
package com.obdario.live.streaming.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.obdario.common.scheme.SchemeHandler;

class CapStreamingStringDialogListener implements CommonDialog.ConfirmDialogListener {
    final CapStreamingActivity activity;

    /**
     * Scheme URL fixed at construction and opened only on ok.
     */
    final String text;

    CapStreamingStringDialogListener(CapStreamingActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog commonDialog, Object obj, Object obj2) {
        if (DialogEnum.DialogPick.ok == dialogPick) {
            SchemeHandler.handleUrl(text, activity);
        } else if (DialogEnum.DialogPick.cancel == dialogPick) {
            activity.finish();
        }
    }
}
