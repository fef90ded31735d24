/*
 * Plays a medal lighting on a grey and a coloured picture stacked in one square, with a
 * description below. setModel fills in the pictures and text. getAnimator builds and starts a
 * four-step sequence on the group and on the coloured picture, and reports to the callback when it
 * ends. release stops it without that report. Both share the animator field, so a new run or a
 * release cancels the previous run first.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.find.entity.MedalAnimEntity;

/**
 * The lighting of a medal: the grey medal appears, the coloured one fades in over it with a
 * shine, the description shows under it, then all fades out.
 */
public class MedalGiftFrameLayout extends FrameLayout {

    /**
     * Sits under colorView at the same size, so it shows until the coloured picture fades in.
     */
    private final ImageView grayView;
    private final ImageView colorView;
    private final TextView descView;
    private final View medalGroup;
    private ActionCallback callback;
    private MedalAnimEntity model;
    private AnimatorSet animator;

    public MedalGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public MedalGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 150 dp in pixels; at density 2.0 this gives 300 px for both pictures and their frame.
        int size = (int) (getResources().getDisplayMetrics().density * 150);
        LinearLayout group = new LinearLayout(context);
        group.setOrientation(LinearLayout.VERTICAL);
        group.setGravity(Gravity.CENTER_HORIZONTAL);
        FrameLayout medal = new FrameLayout(context);
        grayView = new ImageView(context);
        colorView = new ImageView(context);
        // Added before the coloured picture so that the coloured one is drawn on top.
        medal.addView(grayView, new LayoutParams(size, size));
        medal.addView(colorView, new LayoutParams(size, size));
        group.addView(medal, new LinearLayout.LayoutParams(size, size));
        descView = new TextView(context);
        descView.setTextColor(Color.WHITE);
        descView.setTextSize(15);
        descView.setGravity(Gravity.CENTER);
        group.addView(descView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(group, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Kept so the scale and alpha steps move the pictures and description together.
        medalGroup = group;
    }

    /** Told of the end of the animation with action 0. */
    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setModel(MedalAnimEntity model) {
        this.model = model;
        // With null, the earlier text and pictures stay shown, and the end report carries null.
        if (model == null) {
            return;
        }
        descView.setText(model.getDesc());
        try {
            Glide.with(getContext()).load(model.getPic_gray()).into(grayView);
            Glide.with(getContext()).load(model.getPic_color()).into(colorView);
        } catch (RuntimeException e) {
            // a destroyed activity: no pictures
        }
    }

    /** Starts the lighting and returns it; it ends when the medal has faded out. */
    public AnimatorSet getAnimator() {
        // Listeners are removed before cancel because cancelling an AnimatorSet also calls
        // onAnimationEnd; without this, a restart would report the old run's end to the callback.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // Hidden at the start of every run so the light step fades it in from nothing, even if a
        // previous run left it fully shown.
        colorView.setAlpha(0f);
        // The first step grows the group from 0.3 to full scale while fading it in, over 500 ms.
        ObjectAnimator appear = ObjectAnimator.ofPropertyValuesHolder(medalGroup,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f, 1f),
                PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f));
        appear.setDuration(500);
        ObjectAnimator light = ObjectAnimator.ofFloat(colorView, View.ALPHA, 0f, 1f);
        light.setDuration(800);
        ObjectAnimator shine = ObjectAnimator.ofPropertyValuesHolder(medalGroup,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 1f));
        shine.setDuration(500);
        // Holds for 1200 ms, then fades out over 400 ms.
        ObjectAnimator fade = ObjectAnimator.ofFloat(medalGroup, View.ALPHA, 1f, 0f);
        fade.setStartDelay(1200);
        fade.setDuration(400);
        animator = new AnimatorSet();
        // Played in order: 500 + 800 + 500 + 1200 + 400 gives 3400 ms from start to end.
        animator.playSequentially(appear, light, shine, fade);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    // Reports action 0 with the current model. This also runs after a cancel from
                    // outside, but not after release or a restart, because those remove the
                    // listeners first.
                    callback.onAction(0, model);
                }
            }
        });
        animator.start();
        return animator;
    }

    /** Stops the animation. */
    public void release() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            // Cleared so the next getAnimator has nothing to cancel.
            animator = null;
        }
    }
}
