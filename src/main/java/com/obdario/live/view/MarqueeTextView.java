package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that scrolls as a marquee without having the focus (notices over the live room).
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A marquee only scrolls in a focused view, so this one always reports focus. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
