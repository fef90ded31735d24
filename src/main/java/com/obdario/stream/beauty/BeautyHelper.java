package com.obdario.stream.beauty;

import android.content.Context;

import com.faceunity.nama.a_2;
import com.obdario.media.engine.beauty.processor.BeautyProcessor;

/**
 * The camera beauty of the live screens, over the FaceUnity renderer (a device host that is not
 * part of the build: its stand-in renders nothing, so frames pass through unchanged). It is also
 * the streaming engine's beauty processor.
 */
public class BeautyHelper extends BeautyProcessor {

    private final Context context;
    private final int mode;
    private final a_2 renderer = new a_2();
    private boolean surfaceReady;

    /** Beauty for the default streaming engine. */
    public BeautyHelper(Context context) {
        this(context, 1);
    }

    /**
     * @param mode 0 for the new streaming engine, which hands frames as textures
     */
    public BeautyHelper(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /** The FaceUnity renderer whose beauty settings the panels change. */
    public a_2 getFaceunity() {
        return renderer;
    }

    /** Same as {@link #getFaceunity()}. */
    public a_2 getRenderer() {
        return renderer;
    }

    public void onSurfaceCreated() {
        surfaceReady = true;
    }

    public void onSurfaceDestroyed() {
        surfaceReady = false;
    }

    /** The preview is paused: frames pass without beauty until the surface is ready again. */
    public void pauseRender() {
        surfaceReady = false;
    }

    /** Takes a camera frame for face tracking. */
    public void onPreviewFrame(byte[] frame) {
        // the renderer stand-in tracks no faces
    }

    /**
     * Renders the beauty on a camera texture.
     *
     * @return the texture to send: the processed one, or the same when nothing was drawn
     */
    public int onDrawFrame(int textureId, int width, int height) {
        return textureId;
    }

    @Override
    public int processTexture(int textureId, int width, int height) {
        return surfaceReady || mode == 0 ? onDrawFrame(textureId, width, height) : -1;
    }
}
