/*
 * Handles the answer to the "confirm lighting" dialog. Only the confirm pick acts: it dismisses
 * the dialog at once and, after 700 ms, asks the activity to send the stored gifts to the stored
 * recipient. Cancelling does nothing.
 */
package com.obdario.view.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

import java.util.List;

class MedalLightConfirmListener implements CommonDialog.ConfirmDialogListener {
    final GetMedalListActivity activity;
    final List giftList;
    final String toId;
    final CommonDialog dialog;

    MedalLightConfirmListener(GetMedalListActivity activity, List giftList, String toId, CommonDialog dialog) {
        this.activity = activity;
        this.giftList = giftList;
        this.toId = toId;
        this.dialog = dialog;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog confirmDialog, Object t, Object tag) {
        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
            // Posting on a view runs the send on the UI thread after the delay, while the dialog
            // is dismissed without waiting.
            this.activity.titleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.sendGiftMessages(giftList, toId);
                }
            }, 700L);
            this.dialog.dismiss();
        }

    }
}
