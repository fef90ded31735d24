package com.obdario.live.streaming.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.scheme.SchemeHandler;

/**
 * Handles the tips dialog for one DialogButton. Picking ok acts on the button, cancel finishes the
 * activity, and any other pick does nothing.
 */
class CapStreamingDialogListener implements CommonDialog.ConfirmDialogListener {
    final CapStreamingActivity activity;

    final DialogButton button;

    CapStreamingDialogListener(CapStreamingActivity activity, DialogButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog commonDialog, Object obj, Object obj2) {
        if (DialogEnum.DialogPick.ok == dialogPick) {
            // The checkbox is read when ok is picked, so activity.liveTipsDialog must still be set
            // then. When it is checked, the button tag opens directly as a scheme URL.
            if (activity.liveTipsDialog.getCheckBox().isChecked()) {
                SchemeHandler.handleUrl(button.getTag(), activity);
            } else {
                CapStreamingActivity.showAgreementDialog(activity, button.getTag(), button.getTips_tag());
            }
        } else if (DialogEnum.DialogPick.cancel == dialogPick) {
            activity.finish();
        }
    }
}
