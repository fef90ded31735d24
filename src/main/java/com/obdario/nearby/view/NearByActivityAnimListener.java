/*
 * Animation-end hook for NearByActivityNew. It removes a temporary ImageView from the window decor
 * view and then shows the real search icon.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * NearByActivityNew 中动画结束后移除临时图片并显示图标。
 */
class NearByActivityAnimListener extends AnimatorListenerAdapter {
    /**
     * The activity that owns the decor view and the search icon.
     */
    final NearByActivityNew activity;
    /**
     * The temporary image added to the decor view for the animation and removed here when it ends.
     */
    final ImageView view;

    NearByActivityAnimListener(NearByActivityNew activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ((ViewGroup) this.activity.getWindow().getDecorView()).removeView(this.view);
        this.activity.searchIcon.setVisibility(View.VISIBLE);
    }
}
