/*
 * On confirming the announce dialog, opens the activity's boy searching flow and then stores "1"
 * under the first_match_show preference.
 */
package com.obdario.nearby.view;

import com.rensavio.android.sdk.util.AppHelper;
import com.obdario.common.dialog.AnnounceDialog;

class FirstMatchDialogListener implements AnnounceDialog.AnnounceListener {
    final NearByActivityNew activity;

    FirstMatchDialogListener(NearByActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onEnsure() {
        activity.openBoySearching();
        AppHelper.saveStringPref("first_match_show", "1");
    }
}
