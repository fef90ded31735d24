package com.obdario.nearby.view.userinfoview;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.live.view.ChatTipsFragmentDialog;

/**
 * The first-accost tip of the profile's bottom bar: confirming records that the tip was shown
 * (popedAccostTips plus the user id) and sends the accost; cancelling sends nothing.
 */
class ChatTipsDialogListener implements ChatTipsFragmentDialog.OnConfirmListener {
    final UserinfoBottomView view;
    final ChatTipsFragmentDialog dialog;

    ChatTipsDialogListener(UserinfoBottomView view, ChatTipsFragmentDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(String text) {
        dialog.dismissAllowingStateLoss();
        AppHelper.saveBooleanPref("popedAccostTips" + UserSession.getInstance().getUserId(), true);
        if (view.accostInfo != null) {
            view.sendAccost(view.accostInfo);
        }
    }

    @Override
    public void cancel() {
    }
}
