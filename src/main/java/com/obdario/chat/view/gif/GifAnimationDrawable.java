package com.obdario.chat.view.gif;

import android.graphics.drawable.AnimationDrawable;
import android.widget.TextView;

/**
 * The frames of an animated face shown inside a text (as an image span): every frame change
 * redraws the text view that holds it, which an image span alone would not do.
 */
public class GifAnimationDrawable extends AnimationDrawable {

    private final TextView host;

    public GifAnimationDrawable(TextView host) {
        this.host = host;
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        if (host != null) {
            host.invalidate();
        }
        return changed;
    }
}
