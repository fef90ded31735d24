/*
 * Confirm-dialog callback created for CommonSettingActivity's ConfirmHandler. The constructor
 * keeps no reference, and EventActivated only compares the pick with ok, changing no state.
 */
package com.obdario.more.view;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

class CommonSettingPickListenerC implements CommonDialog.ConfirmDialogListener {
    CommonSettingPickListenerC(CommonSettingActivity.ConfirmHandler handler) {
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick pick, CommonDialog commonDialog, Object data, Object extra) {
        DialogEnum.DialogPick.ok.equals(pick);
    }
}
