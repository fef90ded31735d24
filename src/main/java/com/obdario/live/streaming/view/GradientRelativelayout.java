package com.obdario.live.streaming.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A live-room bar with a dark, see-through gradient behind it, so white text stays readable over
 * the video.
 */
public class GradientRelativelayout extends RelativeLayout {

    public GradientRelativelayout(Context context) {
        this(context, null);
    }

    public GradientRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#80000000"), Color.TRANSPARENT});
        setBackground(gradient);
    }
}
