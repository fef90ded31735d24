package com.obdario.live.Fragment;

import android.content.Intent;

import com.obdario.chat.activity.NewChatActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * The chat-room gift panel's answer to a receiver whose app is too old: "keep giving" sends
 * without the version check, "invite to upgrade" opens the chat with the receiver.
 */
class CarGridAdapter implements CommonDialog.ConfirmDialogListener {
    final GiftChatRoomFragment fragment;

    final String receiverId;

    CarGridAdapter(GiftChatRoomFragment fragment, String receiverId) {
        this.fragment = fragment;
        this.receiverId = receiverId;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog commonDialog, Object obj, Object obj2) {
        if (DialogEnum.DialogPick.ok == dialogPick) {
            fragment.sendGiftWithCheck(true);
        } else if (DialogEnum.DialogPick.cancel == dialogPick && fragment.getActivity() != null) {
            Intent intent = new Intent(fragment.getActivity(), NewChatActivity.class);
            intent.putExtra("userid", receiverId);
            fragment.startActivity(intent);
        }
    }
}
