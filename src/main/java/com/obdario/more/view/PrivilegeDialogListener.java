/*
 * Handles the buttons of the dialog built by VipRightsUpdateTask. On ok, it opens
 * PrivilegeActivity from the listener's outer activity, and passes the level as the
 * "toLevel" string extra. Cancel does nothing.
 */
package com.obdario.more.view;

import android.content.Intent;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

class PrivilegeDialogListener implements CommonDialog.ConfirmDialogListener {
    final int level;
    final VipRightsUpdateTask parent;

    PrivilegeDialogListener(VipRightsUpdateTask vipRightsUpdateTask, int level) {
        this.parent = vipRightsUpdateTask;
        this.level = level;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick pick, CommonDialog commonDialog, Object data, Object extra) {
        if (DialogEnum.DialogPick.ok.equals(pick)) {
            Intent intent = new Intent(this.parent.listener.activity, PrivilegeActivity.class);
            // Concatenating with "" turns the int into its decimal string, so 3 becomes "3".
            intent.putExtra("toLevel", "" + this.level);
            this.parent.listener.activity.startActivity(intent);
        }
    }
}
