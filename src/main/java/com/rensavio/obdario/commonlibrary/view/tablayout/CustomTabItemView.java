/*
 * Builds the tab view in code rather than from a layout: a 15sp title centred in the frame and a
 * small red circle on the frame's top-end corner. Callers change both through the getters, setting
 * the title's text and the dot's visibility.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The view of one tab: its title and a red point (hidden until there is something new).
 */
public class CustomTabItemView extends FrameLayout {

    private final TextView tv_title;
    private final ImageView iv_red_point;

    public CustomTabItemView(Context context) {
        this(context, null);
    }

    public CustomTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_title = new TextView(context);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_title.setGravity(Gravity.CENTER);
        // The title is added first, so the dot, added after it, is drawn over the title wherever
        // the two overlap.
        addView(tv_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        iv_red_point = new ImageView(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        iv_red_point.setBackground(dot);
        iv_red_point.setVisibility(GONE);
        // Converts 6dp to pixels, truncating the result: at density 2.75 that is 16.5, so 16px.
        // Width and height are equal, so the OVAL shape draws as a circle.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        addView(iv_red_point, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public ImageView getIv_red_point() {
        return iv_red_point;
    }
}
