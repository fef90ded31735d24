package com.obdario.common.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the dialog screen when its rewarded-video offer is dismissed.
 */
class AdVideoDismissListener implements DialogInterface.OnDismissListener {

    private final Activity activity;

    AdVideoDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
