package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Loops the buy button's press animation: when a run ends it starts again after a pause, until
 * the newcomer pack view is gone.
 */
class PurchaseAnimatorListener extends AnimatorListenerAdapter {
    private static final long PAUSE_MS = 1000L;

    private final NewerGiftPackView view;
    private boolean cancelled;

    PurchaseAnimatorListener(NewerGiftPackView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        if (cancelled || view.dismissed) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!view.dismissed && !animation.isStarted()) {
                    animation.start();
                }
            }
        }, PAUSE_MS);
    }
}
