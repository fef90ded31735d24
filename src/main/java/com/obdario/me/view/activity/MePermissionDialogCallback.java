/*
 * Confirming the dialog opens the image picker for MeActivity, bounded by
 * ApplicationBase.getMaxImageSide(), while cancelling does nothing.
 */
package com.obdario.me.view.activity;

import com.rensavio.obdario.commonlibrary.view.dialog.DialogCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;

class MePermissionDialogCallback implements DialogCallback.ActionListener {
    final MeActivity activity;

    MePermissionDialogCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int i, Object data) {

        // The same limit is passed for width and height, so the picker's bound is square.
        int maxImageSide = ApplicationBase.getMaxImageSide();

        AppUtils.openPicker(this.activity, maxImageSide, maxImageSide);
    }

    @Override
    public void onCancel(int i) {
    }
}
