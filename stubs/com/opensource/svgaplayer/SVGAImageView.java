// Stand-in for the SVGA player's SVGAImageView: plays nothing, but on start calls its callback in
// the real order (onStep, onRepeat between loops, onFinished; an endless loop repeats once and
// keeps "playing" until stopped). Obfuscated names: d() start, e() stop, a() stop and clear,
// b() isAnimating.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private SVGACallback mCallback;
    private int mLoops;
    private boolean mAnimating;
    private SVGAVideoEntity mVideoItem;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        mVideoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void startAnimation() {
        mAnimating = true;
        post(() -> {
            if (!mAnimating) {
                return;
            }
            SVGACallback callback = mCallback;
            if (callback == null) {
                if (mLoops > 0) {
                    mAnimating = false;
                }
                return;
            }
            callback.onStep(0, 1.0);
            if (mLoops <= 0) {
                callback.onRepeat();
                return;
            }
            for (int i = 1; i < mLoops && mAnimating; i++) {
                callback.onRepeat();
            }
            if (mAnimating) {
                mAnimating = false;
                callback.onFinished();
            }
        });
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        mAnimating = false;
        if (clear) {
            setImageDrawable(null);
        }
    }

    public void pauseAnimation() {
        if (mAnimating) {
            mAnimating = false;
            if (mCallback != null) {
                mCallback.onPause();
            }
        }
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) {
            startAnimation();
        }
    }

    /** Obfuscated startAnimation. */
    public void d() {
        startAnimation();
    }

    /** Obfuscated stopAnimation. */
    public void e() {
        stopAnimation();
    }

    /** Obfuscated stopAnimation(true): stops and clears the drawable. */
    public void a() {
        stopAnimation(true);
    }

    /** Obfuscated isAnimating. */
    public boolean b() {
        return isAnimating();
    }
}
