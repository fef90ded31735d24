/*
 * A plain GridView with only the two standard constructors, used as the grid of the
 * pull-to-refresh grids; it adds no behaviour of its own.
 */
package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid used by the pull-to-refresh grids.
 */
public class HeaderGridView extends GridView {

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
