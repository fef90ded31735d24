/*
 * Reacts to the agreement dialog's picked button: ok hands the stored tag to SchemeHandler as a
 * link opened from this activity, cancel finishes the activity, and any other pick is ignored.
 */
package com.obdario.live.streaming.activity;

import com.obdario.common.scheme.SchemeHandler;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * The agreement asked before a server button's link: agreeing opens the link, refusing leaves the
 * streaming screen.
 */
class AgreementConfirmListener implements CommonDialog.ConfirmDialogListener {
    final CapStreamingActivity activity;

    /**
     * The link to open once the user agrees, fixed when the listener is created.
     */
    final String tag;

    AgreementConfirmListener(CapStreamingActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog commonDialog, Object obj, Object obj2) {
        if (DialogEnum.DialogPick.ok == dialogPick) {
            SchemeHandler.handleUrl(tag, activity);
        } else if (DialogEnum.DialogPick.cancel == dialogPick) {
            activity.finish();
        }
    }
}
