/*
 * Connects the fragment's TextureView surface to its player. A new Surface is stored on the
 * fragment whenever the texture becomes available, and it is handed to the player if one exists.
 * On a resize the player redraws. On destroy the player is detached from the surface.
 */
package com.obdario.dynamic.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class VideoSurfaceListener implements TextureView.SurfaceTextureListener {

    final DynamicListFragmentNew fragment;

    VideoSurfaceListener(DynamicListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface is stored even when the player is null, so the fragment holds the current
        // one for later use.
        fragment.surface = new Surface(surfaceTexture);
        if (fragment.player != null) {
            fragment.player.setSurface(fragment.surface);
            fragment.player.redraw();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (fragment.player != null) {
            // The player is detached before the texture goes away, so it never renders into a
            // released surface.
            fragment.player.setSurface(null);
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (fragment.player != null) {
            fragment.player.redraw();
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
