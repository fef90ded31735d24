/*
 * Takes a parsed SVGA animation, sets it on the player view, plays it from frame zero, and hides
 * the placeholder image; onError is empty, so after a failed load the image keeps whatever
 * visibility it already had.
 */
package com.obdario.noble;

import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.f.d_2;

import org.jetbrains.annotations.NotNull;

final class EntranceSvgaCallback implements d_2 {
    final SVGAImageView svgaView;
    final ImageView imageView;

    EntranceSvgaCallback(SVGAImageView svgaImageView, ImageView imageView) {
        this.svgaView = svgaImageView;
        this.imageView = imageView;
    }

    @Override
    public void a(@NotNull SVGAVideoEntity svgaVideoEntity) {
        this.svgaView.setVideoItem(svgaVideoEntity);
        this.svgaView.stepToFrame(0, true);
        // The placeholder is hidden only after the animation is set and started, so the view is
        // never left empty while the result is applied.
        this.imageView.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
    }
}
