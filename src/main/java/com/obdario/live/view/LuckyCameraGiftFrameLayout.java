/*
 * Plays a one-shot SVGA animation, loaded under the name lucky_camera, that shows two people's
 * avatars and names, and tells an AnimationEndListener when it finishes. Each play call swaps in a
 * fresh SVGAImageView that fills this layout. Once the animation has been parsed, it fills the
 * animation's image and text placeholders. The layout starts hidden and becomes visible when a
 * play begins.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.SvgaLoader;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class LuckyCameraGiftFrameLayout extends BaseGiftFramelayout {

    private SVGAImageView svgaView;
    /**
     * Read when the animation finishes, not when it starts, so a listener set during playback
     * still gets the end call.
     */
    private AnimationFrameLayout.AnimationEndListener animationListener;
    private View giftView;

    public LuckyCameraGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AnimationFrameLayout.AnimationEndListener getAnimationListener() {
        return animationListener;
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }

    public LuckyCameraGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Cuts names longer than four characters: "Alexander" becomes "Alex...", while "Anna", null
     * and empty are returned unchanged.
     */
    public String abbreviate(String str) {
        if (AppHelper.isNotEmpty(str)){
            if (str.length() > 4){
                return str.substring(0, 4) + "...";
            }
        }
        return str;
    }

    public LuckyCameraGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout is attached to this view and kept in giftView; the whole view stays
        // hidden until a play call.
        giftView = inflate(context, R.layout.effect_gift_sender_show, this);
        initView(giftView);
        setVisibility(GONE);
    }

    /**
     * Note the argument order: the second person comes first. Each call adds a new
     * SVGAImageView in place of the one added by the call before.
     */
    public void playLuckyCameraGift(String name2, String headImage2, String name1, String headImage1) {
        setVisibility(VISIBLE);
        // Removing the previous SVGAImageView keeps only one animation view in the layout at a
        // time.
        removeView(svgaView);
        svgaView = new SVGAImageView(context);
        svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        svgaView.setLayoutParams(lp);
        addView(svgaView);
        // The callbacks below use this local, so a parse that finishes after a newer call still
        // draws into the view it was created for.
        SVGAImageView svgaImageView = svgaView;
        svgaImageView.setLoops(1);
        SvgaLoader.getInstance().loadSvga(context, "lucky_camera", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                setVisibility(VISIBLE);
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                // The image and text keys must match layer names inside the lucky_camera
                // animation. Person 1 fills psd_68, psd_32 and name placeholder 01, and person 2
                // fills psd_66, psd_30 and placeholder 02. An empty value leaves its keys unset.
                if (AppHelper.isNotEmpty(headImage1)){
                    dynamicEntity.setDynamicImage(headImage1, "psd_68");
                    dynamicEntity.setDynamicImage(headImage1, "psd_32");
                }
                if (AppHelper.isNotEmpty(headImage2)){
                    dynamicEntity.setDynamicImage(headImage2, "psd_66");
                    dynamicEntity.setDynamicImage(headImage2, "psd_30");
                }
                TextPaint textPaint = new TextPaint();
                // One paint serves both names; the colour is ARGB with B3 as its alpha byte, so
                // the text is partly transparent.
                textPaint.setTextSize(32);
                textPaint.setAntiAlias(true);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                textPaint.setColor(Color.parseColor("#B3250D13"));
                if (AppHelper.isNotEmpty(name1)){
                    dynamicEntity.setDynamicText(abbreviate(name1), textPaint, "mingchengzhanweifu01");
                }
                if (AppHelper.isNotEmpty(name2)){
                    dynamicEntity.setDynamicText(abbreviate(name2), textPaint, "mingchengzhanweifu02");
                }

                SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.d();
                // Only onFinished does anything; with setLoops(1) it follows the single run.
                svgaImageView.setCallback(new SVGACallback() {
                    @Override public void onPause() {}

                    @Override
                    public void onFinished() {
                        if (animationListener != null) {
                            animationListener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onRepeat() {}

                    @Override
                    public void onStep(int frame, double percentage) {}
                });
            }
        });
    }

    /** Plays the gift for its sender and receiver (each with an avatar); the receiver is the second person. */
    public void setPlayers(String sender, String senderAvatar, String receiver, String receiverAvatar) {
        playLuckyCameraGift(receiver, receiverAvatar, sender, senderAvatar);
    }
}
