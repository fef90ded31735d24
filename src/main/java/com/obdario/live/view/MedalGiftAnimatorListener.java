/*
 * Dismisses the given medal gift dialog when an animation it listens to ends, but only while the
 * dialog is still added; state loss is allowed, so this works after the host has saved its state.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the medal gift dialog when its animation ends.
 */
class MedalGiftAnimatorListener extends AnimatorListenerAdapter {

    private final MedalGiftFragmentDialog dialog;

    MedalGiftAnimatorListener(MedalGiftFragmentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
