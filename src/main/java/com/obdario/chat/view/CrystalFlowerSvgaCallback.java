/*
 * Handles one parsed SVGA stage of the crystal flower effect. It installs the drawable on the
 * image view and arranges for the view to be removed from CrystalFlowerFrameLayout when that
 * animation finishes. 4250 ms later it starts the petal stage through playPetal with the same
 * parser. A parse failure resets the layout instead.
 */
package com.obdario.chat.view;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class CrystalFlowerSvgaCallback implements SVGAParser.ParseCompletion {

    final CrystalFlowerFrameLayout layout;
    final SVGAImageView imageView;
    final SVGAParser parser;

    CrystalFlowerSvgaCallback(CrystalFlowerFrameLayout layout, SVGAImageView imageView, SVGAParser parser) {
        this.layout = layout;

        this.imageView = imageView;
        this.parser = parser;
    }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
        // Unlike CrystalFlowerLoadCallback, this sets the drawable directly without posting to the
        // view.
        imageView.setImageDrawable(drawable);
        imageView.d();
        imageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Only the image view leaves the layout; the layout itself is not reset here.
                layout.removeView(imageView);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }
        });
        // 延时加载下一段动画
        imageView.postDelayed(() -> {
            // The petal stage is timed from parse completion, not from this animation's end, so it
            // starts after 4250 ms whether or not this stage has finished.
            CrystalFlowerFrameLayout.playPetal(layout, parser);
        }, 4250);
    }

    @Override
    public void onError() {
        CrystalFlowerFrameLayout.resetLayout(layout);
    }
}
