/*
 * Shows the agreement dialog, built with the argument 2, when posted to run. Agreeing only closes
 * the dialog. Refusing calls the main tab activity's onAgreementRefused and leaves the dialog for
 * that method to handle.
 */
package com.obdario.view.activity;

import com.obdario.common.dialog.AgreementDialog;

class AgreementDialogRunnable implements Runnable {

    final MainTabActivity activity;

    AgreementDialogRunnable(MainTabActivity mainTabActivity) {
        this.activity = mainTabActivity;
    }

    @Override
    public void run() {
        final AgreementDialog dialog = new AgreementDialog(this.activity, 2);
        dialog.setListener(new AgreementDialog.AgreementDialogListener() {
            @Override
            public void onAgreementDialogClick(boolean isAgreement) {
                if (isAgreement) {
                    dialog.dismiss();
                } else {
                    AgreementDialogRunnable.this.activity.onAgreementRefused();
                }
            }
        });
        dialog.show();
    }
}
