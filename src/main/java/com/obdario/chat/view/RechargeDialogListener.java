package com.obdario.chat.view;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * The recharge popup shown when the gold does not cover a combo: after a recharge the combo
 * counts with the new gold.
 */
class RechargeDialogListener implements BaseDialog.OnDialogListener {

    final CircleGiftMultiView multiView;

    RechargeDialogListener(CircleGiftMultiView multiView1) {
        this.multiView = multiView1;
    }

    @Override
    public void onCancel(int tag) {
        multiView.refreshGoldRemains();
    }

    @Override
    public void onConfirm(int tag, Object params) {
        multiView.refreshGoldRemains();
    }
}
