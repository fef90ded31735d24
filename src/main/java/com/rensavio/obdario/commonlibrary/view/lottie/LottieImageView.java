package com.rensavio.obdario.commonlibrary.view.lottie;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

/**
 * A Lottie animation view (like and tab animations); stops its animation when detached. A file
 * that can't be read (a tab without an animation names "") leaves it blank instead of throwing.
 */
public class LottieImageView extends LottieAnimationView {

    private static final LottieListener<Throwable> IGNORE_FAILURE = error -> { };

    public LottieImageView(Context context) {
        super(context);
        setFailureListener(IGNORE_FAILURE);
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFailureListener(IGNORE_FAILURE);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
