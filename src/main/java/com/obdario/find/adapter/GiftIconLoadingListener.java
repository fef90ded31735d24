package com.obdario.find.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Puts a gift's icon, once loaded, in place of the "[gift]" tag of a live chat row and keeps it
 * in the memory cache under its address.
 */
class GiftIconLoadingListener extends SimpleImageLoadingListener {

    private final LiveMessageAdapter adapter;
    private final LiveMessageAdapter.ViewHolder holder;
    private final String giftUrl;

    GiftIconLoadingListener(LiveMessageAdapter adapter, LiveMessageAdapter.ViewHolder holder, String giftUrl) {
        this.adapter = adapter;
        this.holder = holder;
        this.giftUrl = giftUrl;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null) {
            return;
        }
        if (adapter.memoryCache != null) {
            adapter.memoryCache.put(giftUrl, loadedImage);
        }
        adapter.appendIcon(loadedImage, holder.tvMessage, "[gift]");
    }
}
