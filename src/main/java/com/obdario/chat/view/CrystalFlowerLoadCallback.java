/*
 * Handles the parsed crystal flower SVGA. On success it wraps the entity in an SVGADrawable. A
 * runnable posted to the image view then installs the drawable, calls d, starts the layout's
 * transfer animation and attaches CrystalFlowerAnimCallback for the finish. On a parse failure it
 * resets the layout.
 */
package com.obdario.chat.view;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class CrystalFlowerLoadCallback implements SVGAParser.ParseCompletion {

    final CrystalFlowerFrameLayout layout;
    final SVGAImageView imageView;

    CrystalFlowerLoadCallback(CrystalFlowerFrameLayout layout, SVGAImageView imageView) {
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {

        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
        // Posting runs the view changes from the image view's message queue rather than inside the
        // parser callback.
        imageView.post(() -> {
            imageView.setImageDrawable(drawable);
            imageView.d();
            layout.handleTransferAnim(imageView);
            // The finish callback receives this object so that it can reach the layout.
            imageView.setCallback(new CrystalFlowerAnimCallback(this));
        });
    }

    @Override
    public void onError() {
        CrystalFlowerFrameLayout.resetLayout(layout);
    }
}
