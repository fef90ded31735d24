/*
 * Confirm listener for the delete dialog. Only the ok choice acts, calling the static deleteBlog
 * with the activity and the id of currentBlog; any other pick does nothing.
 */
package com.obdario.dynamic.view;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;

/**
 * Dynamic_Details_Activity 删除动态弹窗的确认监听，只处理 DialogPick.ok。
 */
class DynamicDetailsDeleteDialogListener implements CommonDialog.ConfirmDialogListener {

    final Dynamic_Details_Activity activity;

    DynamicDetailsDeleteDialogListener(Dynamic_Details_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void EventActivated(DialogEnum.DialogPick selectRet, CommonDialog dialog, Object tag, Object oj) {
        if (DialogEnum.DialogPick.ok.equals(selectRet)) {
            // currentBlog is read when the user confirms, so it must still be set when the dialog
            // returns ok.
            Dynamic_Details_Activity.deleteBlog(activity, activity.currentBlog.getId());
        }
    }
}
