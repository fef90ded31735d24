package com.obdario.find.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts the air-drop gift icon, once loaded, in place of the "[fromairdrop]" tag of a live chat
 * row and keeps it in the memory cache under its address.
 */
class CarGridAdapter extends SimpleImageLoadingListener {

    private final LiveMessageAdapter adapter;
    private final TextView textView;
    private final String iconUrl;

    CarGridAdapter(LiveMessageAdapter adapter, TextView textView, String iconUrl) {
        this.adapter = adapter;
        this.textView = textView;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            return;
        }
        if (adapter.memoryCache != null) {
            adapter.memoryCache.put(iconUrl, loadedImage);
        }
        adapter.appendIcon(loadedImage, textView, "[fromairdrop]");
    }
}
