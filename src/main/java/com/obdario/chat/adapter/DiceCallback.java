package com.obdario.chat.adapter;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.chat.image.ChatImageLoader;

/**
 * The dice rows' link to the chat list: it loads the players' avatars and redraws the list when a
 * roll has been played.
 */
class DiceCallback implements ChatImageLoader {

    private final ChatMessageAdapter adapter;

    DiceCallback(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    @Override
    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
