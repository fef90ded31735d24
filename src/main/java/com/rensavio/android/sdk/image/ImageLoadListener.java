package com.rensavio.android.sdk.image;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Told how an image load of {@link ImageLoader2} went. Every method does nothing by default: a
 * listener overrides the ones it needs. On success both completion forms are called (the loaded
 * image as a Bitmap when it is one, and as the loaded object).
 */
public interface ImageLoadListener {

    default void onLoadingStarted(String imageUri, View view) {
    }

    default void onLoadingFailed(String imageUri, View view) {
    }

    default void onLoadingCancelled(String imageUri, View view) {
    }

    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    default void onLoadingComplete(String imageUri, Object loadedImage, View view) {
    }

    /** Same moment as onLoadingComplete, under the name the bitmap callbacks use. */
    default void onLoaded(String imageUri, Object loadedImage, View view) {
    }

    /** Same moment as onLoadingComplete, under the name the resource listeners use. */
    default void onResourceReady(String imageUri, Object loadedImage, View view) {
    }
}
