package com.obdario.live.Fragment;

import android.content.Intent;

import com.obdario.chat.activity.NewChatActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * The receiver's app is too old for the chosen gift: "keep giving" sends it without the version
 * check, "invite to upgrade" opens the chat with the receiver.
 */
class UpgradeDialogListener implements CommonDialog.ConfirmDialogListener {
    final GiftFragment fragment;

    final String userId;

    UpgradeDialogListener(GiftFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog commonDialog, Object obj, Object obj2) {
        if (DialogEnum.DialogPick.ok == dialogPick) {
            fragment.sendGiftRequest(true);
        } else if (DialogEnum.DialogPick.cancel == dialogPick && fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), NewChatActivity.class);
            intent.putExtra("userid", userId);
            fragment.startActivity(intent);
        }
    }
}
