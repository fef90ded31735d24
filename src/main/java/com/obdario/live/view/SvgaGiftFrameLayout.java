/*
 * Gift layer that plays one SVGA animation from the app's assets and then reports that it has
 * ended. A play sets the inherited running flag, shows the layer and hooks a callback for the end.
 * It then decodes the file and starts the animation once decoding completes. Both the end of a
 * play and a failed decode go through finish, which clears running and tells the end listener; the
 * layer itself is not hidden there.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chat.view.AnimationFrameLayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Plays a gift's SVGA animation once ({@link #setGiftId(String)}), the file "&lt;gift id&gt;.svga"
 * of the gift animations; the end listener is told when it has played, or at once when the file
 * is missing, so the gift queue goes on.
 */
public class SvgaGiftFrameLayout extends BaseGiftFramelayout {

    protected final SVGAImageView svgaView;
    private AnimationFrameLayout.AnimationEndListener animationListener;

    public SvgaGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public SvgaGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        svgaView = new SVGAImageView(context);
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The animation view fills the layer and crops to its size.
        addView(svgaView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }

    /** Plays the animation of the given gift. */
    public void setGiftId(String giftId) {
        // Gift id "12" plays the asset "12.svga".
        playSvga(giftId + ".svga");
    }

    /** Plays the named SVGA file once. */
    protected void playSvga(String fileName) {
        running = true;
        setVisibility(VISIBLE);
        // One loop, so onFinished comes after a single play.
        svgaView.setLoops(1);
        // The callback is set before decoding, so the end of this play reaches finish.
        svgaView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                finish();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
        SVGAParser parser = new SVGAParser(context);
        parser.decodeFromAssets(fileName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaView.setVideoItem(videoItem);
                svgaView.startAnimation();
            }

            @Override
            public void onError() {
                // A missing or bad file ends the play at once, so the end listener still hears of
                // it.
                finish();
            }
        });
    }

    private void finish() {
        running = false;
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    @Override
    public void release() {
        // The SVGA animation is stopped before the base class releases.
        svgaView.stopAnimation();
        super.release();
    }
}
