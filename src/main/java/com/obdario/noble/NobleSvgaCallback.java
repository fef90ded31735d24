/*
 * Listens to the entrance animation, and on its first repeat hands the same view pair over to the
 * level animation for the same noble level. EntranceSvgaCallback then plays the level animation,
 * and the placeholder image covers the gap while it loads.
 */
package com.obdario.noble;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

final class NobleSvgaCallback implements SVGACallback {
    final SVGAImageView svgaView;
    final ImageView imageView;
    /**
     * The level is appended to the cache key, so level "3" yields "noble_level_3".
     */
    final String level;
    final Context context;
    final String key;

    NobleSvgaCallback(SVGAImageView svgaImageView, ImageView imageView, String level, Context context, String key) {
        this.svgaView = svgaImageView;
        this.imageView = imageView;
        this.level = level;
        this.context = context;
        this.key = key;
    }

    // the entrance animation has played once, switch to the level animation
    @Override
    public void onRepeat() {
        this.svgaView.a();
        // Clearing the callback first means the level animation's own repeats do not land here and
        // reload it on every loop.
        this.svgaView.setCallback(null);
        // The static image shows until the level animation loads.
        this.imageView.setVisibility(View.VISIBLE);
        // The stored key is passed as the url argument, and loadSvga does nothing unless that
        // value is non-empty and passes its check, in which case the placeholder stays visible.
        NobleSvgaUtil.loadSvga(this.context, this.key, "noble_level_" + this.level, new EntranceSvgaCallback(this.svgaView, this.imageView));
    }

    @Override
    public void onStep(int frame, double percentage) {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onPause() {
    }
}
