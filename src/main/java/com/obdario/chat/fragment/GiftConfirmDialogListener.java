package com.obdario.chat.fragment;

import com.obdario.chat.asynctask.SendInviteTask;
import com.obdario.chat.data.bean.SendResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * The answer to the server's confirm (code 105) in the video-call gift panel: OK sends the gift
 * without the check, cancel invites the receiver to level up.
 */
class GiftConfirmDialogListener implements CommonDialog.ConfirmDialogListener {
    private final VideoGiftFragment fragment;
    private final String userId;

    GiftConfirmDialogListener(VideoGiftFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick pick, CommonDialog dialog, Object reason, Object result) {
        if (DialogEnum.DialogPick.ok.equals(pick)) {
            fragment.sendSelectedGift(true);
        } else {
            new SendInviteTask(userId, "user", new AsyncCallback<SendResult>() {
            }).executeTask(new String[0]);
        }
    }
}
