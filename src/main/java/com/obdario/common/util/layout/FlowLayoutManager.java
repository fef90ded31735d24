/*
 * Places adapter items left to right inside the padding and starts a new line when the next item
 * would pass the right edge, stopping at the line limit from setMaxLines. Each layout pass scraps
 * every view and lays out again from position 0. Each line's height is its tallest item.
 */
package com.obdario.common.util.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right, wrapping to a new line when a line is full (tags), up to a
 * maximum number of lines; items past it are not shown.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int maxLines = Integer.MAX_VALUE;

    public void setMaxLines(int maxLines) {
        // Zero or a negative value means no limit.
        this.maxLines = maxLines <= 0 ? Integer.MAX_VALUE : maxLines;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 1;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // The x > left check puts an item wider than the whole line alone on its line instead
            // of wrapping it again; e.g. width 100, x at the left edge, w 150: it is placed as is.
            if (x + w > getPaddingLeft() + width && x > getPaddingLeft()) {
                line++;
                // The first item that would open line maxLines + 1 is recycled and the loop ends,
                // so no later item is laid out.
                if (line > maxLines) {
                    removeAndRecycleView(child, recycler);
                    break;
                }
                x = getPaddingLeft();
                // The next line starts below the tallest item of the line just ended.
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
