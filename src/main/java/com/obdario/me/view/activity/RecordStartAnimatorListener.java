package com.obdario.me.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the record button has grown, taps are taken again (animationRunning is cleared).
 */
class RecordStartAnimatorListener extends AnimatorListenerAdapter {
    final UserSignatureAudioActivity activity;

    RecordStartAnimatorListener(UserSignatureAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.animationRunning = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        activity.animationRunning = false;
    }
}
