package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * An SVGAImageView that can keep playing when a recycled list row detaches it from the window:
 * with setInterceptDetachedFromWindow(true) the detach does not stop the animation.
 */
public class RensaVioSVGAImageView extends SVGAImageView {
    private boolean interceptDetachedFromWindow;

    public RensaVioSVGAImageView(Context context) {
        super(context);
    }

    public RensaVioSVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RensaVioSVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True keeps the animation running when the view leaves the window.
     */
    public void setInterceptDetachedFromWindow(boolean intercept) {
        this.interceptDetachedFromWindow = intercept;
    }

    /**
     * True while the animation plays.
     */
    public boolean isPlaying() {
        return isAnimating();
    }

    /**
     * Stops the animation and clears the shown frame, so a recycled row shows nothing of the
     * previous user's animation.
     */
    public void reset() {
        stopAnimation(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (interceptDetachedFromWindow) {
            return;
        }
        super.onDetachedFromWindow();
    }
}
