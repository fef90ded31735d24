/*
 * Gives each grid cell left, right and top offsets so that every column ends up the same width and
 * every gap between columns and rows equals the spacing. RecyclerView asks for these offsets once
 * per child while it lays the grid out.
 */
package com.obdario.common.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid of the given column count (album pictures).
 */
public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int columns;

    public ItemDecorationAlbumColumns(int spacing, int columns) {
        this.spacing = spacing;
        // Clamped to at least 1 so that the modulo and the divisions below never divide by zero.
        this.columns = Math.max(1, columns);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed, or is not yet bound, has no adapter position, so outRect
        // is left as it was passed in.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Example with spacing 12 and 3 columns: column 0 gets left 0 and right 12 - 12/3 = 8,
        // column 1 gets 4 and 4, and column 2 gets 8 and 0. Each cell loses 8 in all, and a cell's
        // right plus the next cell's left is always 12.
        int column = position % columns;
        outRect.left = column * spacing / columns;
        outRect.right = spacing - (column + 1) * spacing / columns;
        // The first row gets no top offset, so the grid starts flush with the top; every later row
        // is pushed down by one spacing.
        if (position >= columns) {
            outRect.top = spacing;
        }
    }
}
