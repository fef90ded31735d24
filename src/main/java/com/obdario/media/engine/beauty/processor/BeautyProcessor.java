package com.obdario.media.engine.beauty.processor;

/**
 * Beauty processing of camera frames given as GL textures. The beauty SDK is a device host that
 * is not part of the build: this processor passes frames through unchanged (it answers -1, "no
 * processed texture", so the engine sends the original).
 */
public class BeautyProcessor {

    /**
     * @return the processed texture, or -1 when the frame was not processed
     */
    public int processTexture(int textureId, int width, int height) {
        return -1;
    }
}
