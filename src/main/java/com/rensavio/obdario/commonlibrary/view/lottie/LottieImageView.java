package com.rensavio.obdario.commonlibrary.view.lottie;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A Lottie animation view (like and tab animations); stops its animation when detached.
 */
public class LottieImageView extends LottieAnimationView {

    public LottieImageView(Context context) {
        super(context);
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }
}
