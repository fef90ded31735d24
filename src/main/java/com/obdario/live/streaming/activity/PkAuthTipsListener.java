/*
 * Handles the auth tips dialog of CapStreamingPKActivity. cancel does nothing, while onInput
 * releases the live manager when useLiveSdk is set, opens SetYourRealAuthActivity with
 * KEY_AUTH_FROM set to "live", and finishes the PK activity.
 */
package com.obdario.live.streaming.activity;

import android.content.Intent;

import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.view.activity.SetYourRealAuthActivity;

class PkAuthTipsListener implements LiveTipsFragmentDialog.InputListener {
    final CapStreamingPKActivity activity;

    PkAuthTipsListener(CapStreamingPKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onInput(String str) {
        if (activity.useLiveSdk) {
            activity.releaseLiveManager();
        }
        Intent intent = new Intent(activity, SetYourRealAuthActivity.class);
        intent.putExtra("KEY_AUTH_FROM", "live");
        activity.startActivity(intent);
        activity.finish();
    }
}
