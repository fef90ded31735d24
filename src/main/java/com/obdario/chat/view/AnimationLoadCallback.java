/*
 * Receives the result of parsing an SVGA animation for an AnimationFrameLayout and writes straight
 * into the layout's svgView and running flag. On success the layout is shown and playback starts
 * from the first frame; on failure the code only logs and clears the flag.
 */
package com.obdario.chat.view;

import android.view.View;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

class AnimationLoadCallback implements SVGAParser.ParseCompletion {

    final AnimationFrameLayout layout;

    AnimationLoadCallback(AnimationFrameLayout animationFrameLayout) {
        this.layout = animationFrameLayout;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
        LogUtils.log("AnimationFrameLayout", "onComplete");
        // The layout is made visible before the video item is attached, so playback begins on a
        // shown view.
        layout.setVisibility(View.VISIBLE);
        layout.svgView.setVideoItem(svgaVideoEntity);
        // Frame 0 with true rewinds to the start and begins playing.
        layout.svgView.stepToFrame(0, true);
    }

    @Override
    public void onError() {
        LogUtils.log("AnimationFrameLayout", "onError");
        // Nothing was loaded, so the layout is no longer marked running.
        layout.running = false;
    }
}
