/*
 * Makes a list inside a scrolling page as tall as all its rows, so the page does the scrolling.
 */
package com.obdario.common.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list inside a scrolling page that shows all its rows.
 */
public class AdapterListView extends ListView {

    public AdapterListView(Context context) {
        super(context);
    }

    public AdapterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the list measure every row and take their total
        // height. Shifting right by 2 keeps the size inside the bits that a MeasureSpec keeps for
        // size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
