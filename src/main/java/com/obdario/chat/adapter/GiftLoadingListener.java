package com.obdario.chat.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obdario.chat.entity.ChatMessage;

/**
 * A gift picture finished loading: shown only while the view still belongs to that gift (its tag
 * is "local://" and the picture's URL), since rows are reused.
 */
class GiftLoadingListener extends SimpleImageLoadingListener {
    private final ChatMessageAdapter adapter;
    private final ChatMessage message;
    private final ImageView imageView;

    GiftLoadingListener(ChatMessageAdapter adapter, ChatMessage message, ImageView imageView) {
        this.adapter = adapter;
        this.message = message;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && ("local://" + imageUri).equals(imageView.getTag())) {
            imageView.setImageBitmap(loadedImage);
        }
    }
}
