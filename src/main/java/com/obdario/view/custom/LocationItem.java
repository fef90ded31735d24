/*
 * One row of the region picker: the place name and an arrow that says a deeper level follows.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;

/**
 * Built in code with public final views so the picker can fill the name and handle the arrow
 * directly, without getters.
 */
public class LocationItem extends LinearLayout {

    public final TextView contentText;
    public final ImageView arrowIcon;

    public LocationItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 15 dp is converted with the display density and rounded; at density 3.0 that is 45 px on
        // every side.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                getResources().getDisplayMetrics()));
        setPadding(padding, padding, padding, padding);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentText.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the name all width the arrow leaves, keeping the arrow at
        // the row's end.
        addView(contentText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        arrowIcon = new ImageView(context);
        arrowIcon.setImageResource(R.drawable.selector_return_icon);
        // Turns the return icon half a turn so it faces the other way, marking that another level
        // follows.
        arrowIcon.setRotation(180f);
        addView(arrowIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
