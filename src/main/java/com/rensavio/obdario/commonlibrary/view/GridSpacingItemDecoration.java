/*
 * Sets offsets for each grid cell so every inner gap between columns is spacing wide. Each cell's
 * left and right share comes from its column, so every column gives up the same width.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid: spacing between columns, verticalSpacing between rows;
 * includeEdge also puts the gap on the outer left/right edges, includeTopEdge above the first row.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private final boolean includeTopEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, int verticalSpacing, boolean includeEdge, boolean includeTopEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.includeTopEdge = includeTopEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // The column is position modulo spanCount, which matches the grid only when every item
        // takes one span.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get (30,10), (20,20) and (10,30). Every
            // inner gap is 30 and every cell gives up 40.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
        } else {
            // Same numbers without edges give (0,20), (10,10) and (20,0): the outer edges are 0,
            // the inner gaps are 30, and every cell gives up 20.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
        }
        // Only the first row can skip the top gap; every later row always gets verticalSpacing
        // above it.
        if (position < spanCount) {
            outRect.top = includeTopEdge ? verticalSpacing : 0;
        } else {
            outRect.top = verticalSpacing;
        }
    }
}
