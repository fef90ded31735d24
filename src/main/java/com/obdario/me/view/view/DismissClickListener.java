/*
 * Click listener that dismisses the HonorDialog it was built with, whatever view was clicked.
 */
package com.obdario.me.view.view;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener {
    final HonorDialog dialog;

    DismissClickListener(HonorDialog honordialog) {
        dialog = honordialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
