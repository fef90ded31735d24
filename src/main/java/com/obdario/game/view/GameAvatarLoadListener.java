/*
 * Listens to an image load aimed at a round avatar view. When the bitmap finishes loading, it
 * gives that avatar a white background drawable looked up through the match avatar view's
 * resources. Start, failure and cancel events are ignored.
 */
package com.obdario.game.view;

import android.graphics.Bitmap;
import android.view.View;

import com.rensavio.android.sdk.image.LoadImageListener;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.iliaohl.R;

class GameAvatarLoadListener implements LoadImageListener {

    GameAvatarLoadListener(GameMatchAvatarView matchAvatarView, RoundImageView avatarView) {
        this.matchAvatarView = matchAvatarView;
        this.avatarView = avatarView;
    }

    final GameMatchAvatarView matchAvatarView;
    final RoundImageView avatarView;

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only a completed load changes the view, so a failed or cancelled load leaves the
        // avatar's background as it was.
        avatarView.setBackground(matchAvatarView.getResources().getDrawable(
                R.drawable.bg_white_50));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
