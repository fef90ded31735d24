/*
 * Plays a crystal-flower overlay: playCrystalFlower dims this layout, adds a centred single-loop
 * SVGA view, and decodes crystal_flower.svga from assets with a callback that holds this layout,
 * that view and the shared parser. playPetal and resetLayout are static helpers for a given
 * layout: one adds a centred petal SVGA view and decodes petal.svga, the other removes all
 * children and hides the layout. handleTransferAnim moves a petal view down onto the big heart,
 * whose window Y and height callers set first. The playing flag is set by both play methods and
 * cleared only in resetLayout.
 */
package com.obdario.chat.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

/**
 * 描述：水晶花动画播放view
 */
public class CrystalFlowerFrameLayout extends RelativeLayout {

    AnimationFrameLayout.AnimationEndListener animationListener;
    boolean playing;

    public CrystalFlowerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CrystalFlowerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrystalFlowerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Window Y and height of the big heart; both default to 0 until set.
     */
    private int bigHeartY, bigHeartHeight;
    int petalSize;

    public void setBigHeartY(int bigHeartY) {
        this.bigHeartY = bigHeartY;
    }

    public void setBigHeartHeight(int bigHeartHeight) {
        this.bigHeartHeight = bigHeartHeight;
    }

    /**
     * Sizes are fixed once per instance. Field initializers and the instance block run in textual
     * order before the constructor body, with svgaSize first.
     */
    private int svgaSize = bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a(getContext(), 375), petalOffset, endGap;


    {
        petalSize = bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a(getContext(), 150);
        petalOffset = bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a(getContext(), 35);
        endGap = bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a(getContext(), 20);
    }

    public void playCrystalFlower(AnimationFrameLayout.AnimationEndListener animationListener) {
        this.animationListener = animationListener;
        // 0x80000000 & 0xffffffff equals 0x80000000, which is black at alpha 0x80, a
        // half-transparent dim.
        setBackgroundColor(0x80000000 & 0xffffffff);
        playing = true;
        setVisibility(View.VISIBLE);
        SVGAImageView svgaImageView = new SVGAImageView(getContext());
        svgaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(svgaSize, svgaSize);
        params.addRule(CENTER_IN_PARENT);
        svgaImageView.setLayoutParams(params);
        svgaImageView.setLoops(1);
        addView(svgaImageView);
        // The shared parser is given a context before it decodes.
        SVGAParser.Companion.shareParser().init(getContext());
        SVGAParser svgaParser = SVGAParser.Companion.shareParser();
        svgaParser.decodeFromAssets("crystal/crystal_flower.svga", new CrystalFlowerSvgaCallback(this, svgaImageView, svgaParser));
    }

    // 播放花瓣动画
    static void playPetal(CrystalFlowerFrameLayout layout, SVGAParser svgaParser) {
        layout.playing = true;
        SVGAImageView petalView = new SVGAImageView(layout.getContext());
        petalView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The petal view is a petalSize square, centred like the flower view.
        LayoutParams params = new LayoutParams(layout.petalSize, layout.petalSize);
        params.addRule(CENTER_IN_PARENT);
        petalView.setLayoutParams(params);
        petalView.setLoops(1);
        layout.addView(petalView);
        svgaParser.decodeFromAssets("crystal/petal.svga", new CrystalFlowerLoadCallback(layout, petalView));
    }

    // 动画结束后清空并隐藏
    static void resetLayout(CrystalFlowerFrameLayout layout) {
        // Removes the flower and petal views together, so the next play starts from an empty
        // layout.
        layout.removeAllViews();
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setVisibility(View.GONE);
        layout.playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * translationY is animated from 0, so the view is expected to be untranslated when this
     * starts. Example: petal top at 800, petalSize 300, petalOffset 70 gives startY 880; heart Y
     * 200, height 100, endGap 40 gives endY 210. The petal then moves by -670 over 1000 ms, and
     * then to -630 over 300 ms, settling endGap pixels lower.
     */
    final void handleTransferAnim(View mPetalImage) {
        int[] location = new int[2];
        mPetalImage.getLocationInWindow(location);
        int startY = location[1] + petalSize / 2 - petalOffset;
        int endY = bigHeartY + bigHeartHeight / 2 - endGap;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mPetalImage, "translationY", 0f, endY - startY);
        animator1.setDuration(1000);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mPetalImage, "translationY", endY - startY, bigHeartY + bigHeartHeight / 2 - startY);
        animator2.setDuration(300);
        animatorSet.play(animator1).before(animator2);
        animatorSet.start();
    }
}
