/*
 * Playback callback for the crystal flower SVGA view. When the animation finishes, it resets the
 * CrystalFlowerFrameLayout reached through the load callback, then notifies the layout's
 * animationListener if one is set. Repeat, pause and step events are ignored.
 */
package com.obdario.chat.view;

import com.opensource.svgaplayer.SVGACallback;

class CrystalFlowerAnimCallback implements SVGACallback {

    final CrystalFlowerLoadCallback loadCallback;

    CrystalFlowerAnimCallback(CrystalFlowerLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onFinished() {
        // The reset runs before the listener is called, so the listener sees the layout already
        // reset.
        CrystalFlowerFrameLayout.resetLayout(loadCallback.layout);
        if (loadCallback.layout.animationListener != null) {
            loadCallback.layout.animationListener.onAnimationEnd();
        }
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
}
