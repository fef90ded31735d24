/*
 * On confirming the announce dialog, opens the activity's video searching flow and then stores "1"
 * under the first_video_match_show preference.
 */
package com.obdario.nearby.view;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.dialog.AnnounceDialog;

class FirstVideoMatchDialogListener implements AnnounceDialog.AnnounceListener {
    final NearByActivityNew activity;

    FirstVideoMatchDialogListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onEnsure() {
        activity.openVideoSearching();
        AppHelper.saveStringPref("first_video_match_show", "1");
    }
}
