/*
 * Click handler that closes RechargeCoinsActivity by finishing it; it holds only that activity
 * reference.
 */
package com.obdario.more.view;

import android.view.View;

class RechargeCoinsBackListener implements View.OnClickListener {
    final RechargeCoinsActivity activity;

    RechargeCoinsBackListener(RechargeCoinsActivity rechargeCoinsActivity) {
        this.activity = rechargeCoinsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
