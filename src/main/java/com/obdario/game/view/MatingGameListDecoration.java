/*
 * Gives each grid cell its offsets from its adapter position. The column is position % spanCount,
 * and the horizontal spacing is split between a cell's left and right so that every column loses
 * about the same width.
 */
package com.obdario.game.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the cells of a grid: horizontalSpacing between columns, verticalSpacing between rows;
 * includeEdge also pads the outer left and right, includeTop the top of the first row.
 */
public class MatingGameListDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;
    private final boolean includeTop;

    public MatingGameListDecoration(int spanCount, int horizontalSpacing, int verticalSpacing, boolean includeEdge, boolean includeTop) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1) has no column and gets no offsets set here.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left 30, 20, 10 and right
            // 10, 20, 30: adjacent sides add to 30 and each cell gives up 40.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
        } else {
            // Same example without edges: left 0, 10, 20 and right 20, 10, 0, so the outer sides
            // stay flush while inner gaps are still 30.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        }
        if (position < spanCount) {
            outRect.top = includeTop ? verticalSpacing : 0;
        }
        outRect.bottom = verticalSpacing;
    }
}
