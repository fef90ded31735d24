package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list placed inside another scrolling view: it does not scroll by itself and is as tall as
 * all its rows, so the outer view scrolls everything together.
 */
public class NestedBaseRecyclerView extends RecyclerView {

    public NestedBaseRecyclerView(Context context) {
        super(context);
        setNestedScrollingEnabled(false);
    }

    public NestedBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
