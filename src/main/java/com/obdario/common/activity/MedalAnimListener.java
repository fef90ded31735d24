/*
 * Finishes MedalGiftDialogActivity when the medal animation ends. It skips the call if the screen
 * is already finishing, so finish runs at most once from here.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the medal award screen when its animation ends.
 */
class MedalAnimListener extends AnimatorListenerAdapter {

    private final MedalGiftDialogActivity activity;

    MedalAnimListener(MedalGiftDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
