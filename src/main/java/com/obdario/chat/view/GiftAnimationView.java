package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pop animation of several gifts at once: the gift picture pops up in the middle with
 * its count ("x N") counting up to the number given, then flies off to the sender's side (left
 * when isposition, else right). The listener set with {@link #setAnimationListener} hears the
 * end, when the host removes this view. {@link #playAnimation()} starts it.
 */
public class GiftAnimationView extends FrameLayout {

    private final ImageView giftView;
    private final TextView countView;
    private final int giftCount;
    private final boolean isposition;
    private Animator.AnimatorListener animationListener;

    public GiftAnimationView(Context context, Bitmap bitmap, int giftCount, boolean isposition) {
        super(context);
        this.giftCount = Math.max(giftCount, 1);
        this.isposition = isposition;
        float density = context.getResources().getDisplayMetrics().density;
        giftView = new ImageView(context);
        giftView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        giftView.setImageBitmap(bitmap);
        int size = (int) (density * 160);
        addView(giftView, new LayoutParams(size, size, Gravity.CENTER));
        countView = new TextView(context);
        countView.setTextColor(Color.YELLOW);
        countView.setTextSize(28);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        countParams.topMargin = (int) (density * 110);
        addView(countView, countParams);
    }

    public void setAnimationListener(Animator.AnimatorListener listener) {
        this.animationListener = listener;
    }

    /** Pops the gift, counts up to the number of gifts, then sends it off. */
    public void playAnimation() {
        giftView.setScaleX(0f);
        giftView.setScaleY(0f);
        List<Animator> steps = new ArrayList<>();
        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(giftView, "scaleX", 0f, 1.2f, 1f),
                ObjectAnimator.ofFloat(giftView, "scaleY", 0f, 1.2f, 1f));
        grow.setDuration(500);
        steps.add(grow);
        // At most 10 visible count steps; larger counts jump in even steps to the total.
        int stepCount = Math.min(giftCount, 10);
        for (int i = 1; i <= stepCount; i++) {
            final int shown = i == stepCount ? giftCount : giftCount * i / stepCount;
            ObjectAnimator pulse = ObjectAnimator.ofFloat(countView, "scaleX", 1.6f, 1f);
            pulse.setDuration(150);
            pulse.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    countView.setText("x" + shown);
                }
            });
            steps.add(pulse);
        }
        float width = getResources().getDisplayMetrics().widthPixels;
        AnimatorSet leave = new AnimatorSet();
        leave.playTogether(ObjectAnimator.ofFloat(giftView, "translationX", 0f, isposition ? -width / 2 : width / 2),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
        leave.setDuration(700);
        leave.setStartDelay(800);
        steps.add(leave);
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(steps);
        if (animationListener != null) {
            all.addListener(animationListener);
        }
        all.start();
    }
}
