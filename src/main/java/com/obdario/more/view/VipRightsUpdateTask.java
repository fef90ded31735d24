/*
 * Processes the server reply after a VIP rights checkbox change. An empty reply leaves the
 * checkbox as it is, and a null one (the request failed) flips it back. Otherwise the reply is
 * split into a level and a message, the checkbox is flipped back, and an ok/cancel dialog is
 * shown whose ok leads to PrivilegeActivity. In every case, isSaving on the outer activity is
 * cleared afterwards.
 */
package com.obdario.more.view;

import android.widget.CheckBox;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtils;

class VipRightsUpdateTask extends CallbackAsyncTask.AsyncTaskCallback {
    final CheckBox checkBox;
    final VipRightsSettingsActivity.RightsCheckListener listener;

    VipRightsUpdateTask(VipRightsSettingsActivity.RightsCheckListener listener, CheckBox checkBox) {
        this.listener = listener;
        this.checkBox = checkBox;
    }

    @Override
    protected void onPostExecute(Object result) {
        String response = (String) result;
        // A non-empty response is "level#message": the change was refused, offer the privilege page
        if (!StringUtils.isEmpty(response)) {
            String[] split = response.split("#");
            // For example, "5#text" gives level 5 and message "text"; a reply without "#" makes
            // split[1] throw ArrayIndexOutOfBoundsException.
            int level = StringUtils.toInt(split[0]);
            String message = split[1];
            CommonDialog commonDialog = new CommonDialog(this.listener.activity);
            commonDialog.setContentText(message);
            commonDialog.setCancelable(true);
            commonDialog.setButtonText("确定", "取消", null);
            commonDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new PrivilegeDialogListener(this, level));
            CheckBox box = this.checkBox;
            // Reverses the user's toggle so the checkbox shows the setting that stayed in effect.
            box.setChecked(!box.isChecked());
            commonDialog.show();
        } else if (response == null) {
            // Not saved: the checkbox goes back to the setting still in effect.
            this.checkBox.setChecked(!this.checkBox.isChecked());
        }
        // Cleared on every path so that a later change can be saved.
        this.listener.activity.isSaving = false;
    }
}
