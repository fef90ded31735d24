package com.obdario.chat.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The partner's avatar finished loading: it is kept in the adapter's bitmap cache (so the next
 * rows show it at once) and shown, with its URL as the view's tag.
 */
class AvatarLoadingListener extends SimpleImageLoadingListener {
    private final ChatMessageAdapter adapter;
    private final ImageView imageView;

    AvatarLoadingListener(ChatMessageAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            return;
        }
        adapter.bitmapCache.put(imageUri, loadedImage);
        imageView.setImageBitmap(loadedImage);
        imageView.setTag(imageUri);
    }
}
