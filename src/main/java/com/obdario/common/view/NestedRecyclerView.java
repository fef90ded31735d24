package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list inside another scrolling view, as tall as all its rows (see NestedBaseRecyclerView).
 */
public class NestedRecyclerView extends NestedBaseRecyclerView {

    public NestedRecyclerView(Context context) {
        super(context);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
