package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.iliaohl.R;

/**
 * The row of a single big emoji: the emoji picture and the placeholder shown while it loads; the
 * content view takes the taps.
 */
public class EmojiHolder extends ChatHolder {

    public final ImageView emojiImage;
    public final ImageView placeholderImage;

    public EmojiHolder(View view, boolean isSend, int contentLayout) {
        super(view, isSend, contentLayout);
        emojiImage = (ImageView) find(R.id.iv_emoji);
        placeholderImage = (ImageView) find(R.id.iv_emoji_placeholder);
    }
}
