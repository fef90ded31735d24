package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Full-screen pop animation of one gift: the gift picture grows in the middle of the screen,
 * holds, then flies off to the sender's side (left when isposition, else right) and fades out.
 * {@link #animationListener} hears the end, when the host removes this view.
 */
public class ChatGiftAnimation extends FrameLayout {

    /** Told when the animation starts and ends; may be null. */
    public Animator.AnimatorListener animationListener;

    private final ImageView giftView;

    public ChatGiftAnimation(Context context) {
        super(context);
        giftView = new ImageView(context);
        giftView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = (int) (context.getResources().getDisplayMetrics().density * 160);
        addView(giftView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setGiftResource(Bitmap bitmap) {
        giftView.setImageBitmap(bitmap);
    }

    /** Plays the animation; isposition sends the gift off to the left, else to the right. */
    public void playAnimation(final boolean isposition) {
        giftView.setScaleX(0f);
        giftView.setScaleY(0f);
        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(giftView, "scaleX", 0f, 1.2f, 1f),
                ObjectAnimator.ofFloat(giftView, "scaleY", 0f, 1.2f, 1f));
        grow.setDuration(600);
        float width = getResources().getDisplayMetrics().widthPixels;
        AnimatorSet leave = new AnimatorSet();
        leave.playTogether(ObjectAnimator.ofFloat(giftView, "translationX", 0f, isposition ? -width / 2 : width / 2),
                ObjectAnimator.ofFloat(giftView, "scaleX", 1f, 0.3f),
                ObjectAnimator.ofFloat(giftView, "scaleY", 1f, 0.3f),
                ObjectAnimator.ofFloat(giftView, "alpha", 1f, 0f));
        leave.setDuration(700);
        leave.setStartDelay(1200);
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(grow, leave);
        if (animationListener != null) {
            all.addListener(animationListener);
        }
        all.start();
    }
}
