package com.obdario.nearby.view.userinfoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;

/**
 * When the accost tip's intro animation has played, it is recorded (ACCOST_TIPS_ANIMATION_SHOWED
 * = "1") so the tip appears without the animation next time.
 */
class AccostAnimationListener extends AnimatorListenerAdapter {
    final UserinfoBottomView view;

    AccostAnimationListener(UserinfoBottomView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ConfigManager.getInstance().putString("ACCOST_TIPS_ANIMATION_SHOWED", "1");
    }
}
