/*
 * Handles item taps in the chat screen's list dialog. The menu id picks the action: 6 clears
 * messages, 7 reports the user, and 8 opens that user's profile page. The dialog is dismissed
 * after each of these three actions.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.view.View;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.nearby.view.UserInfoDetailActivity;

class ChatMenuItemListener implements ItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {

    final ChatActivity activity;
    final ListDialog dialog;

    ChatMenuItemListener(ChatActivity chatActivity, ListDialog listDialog) {
        this.activity = chatActivity;
        this.dialog = listDialog;
    }

    @Override
    public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
        int menuId = listDialogBean.getMenuId();
        // Any other menu id returns without dismissing, so the dialog stays open.
        if (menuId != 6) {
            if (menuId != 7) {
                if (menuId == 8) {
                    Intent intent = new Intent(this.activity, UserInfoDetailActivity.class);
                    // The profile page gets an empty "comefrom" and the chat partner's id from the
                    // activity.
                    intent.putExtra("comefrom", "");
                    intent.putExtra("userid", this.activity.userId);
                    this.activity.startActivity(intent);
                    this.dialog.dismiss();
                    return;
                }
                return;
            }
            this.activity.reportUser();
            this.dialog.dismiss();
            return;
        }
        this.activity.clearMessages();
        this.dialog.dismiss();
    }

}
