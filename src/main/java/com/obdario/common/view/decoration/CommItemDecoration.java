package com.obdario.common.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space (filled with a colour, 0 for none) between the rows of a vertical list or the items of
 * a horizontal one.
 */
public class CommItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final boolean horizontal;
    private final int color;

    private CommItemDecoration(int color, int size, boolean horizontal) {
        this.color = color;
        this.size = size;
        this.horizontal = horizontal;
        paint.setColor(color);
    }

    /** A divider of the given colour and thickness under every row but the last. */
    public static CommItemDecoration create(Context context, int color, int size) {
        return new CommItemDecoration(color, size, false);
    }

    /** Same as {@link #create}: a divider between the rows of a vertical list. */
    public static CommItemDecoration createVertical(Context context, int color, int size) {
        return create(context, color, size);
    }

    /** Same as {@link #create}. */
    public static CommItemDecoration createDecoration(Context context, int color, int size) {
        return create(context, color, size);
    }

    /** Same as {@link #create}: a gap between the rows (of a vertical list or a wrapping tag grid). */
    public static CommItemDecoration createVerticalSpacing(Context context, int color, int size) {
        return create(context, color, size);
    }

    /** Same as {@link #create}. */
    public static CommItemDecoration createSpacing(Context context, int color, int size) {
        return create(context, color, size);
    }

    /** A gap of the given colour and width after every item of a horizontal list but the last. */
    public static CommItemDecoration createHorizontalSpacing(Context context, int color, int size) {
        return new CommItemDecoration(color, size, true);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (horizontal) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (color == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (horizontal) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            } else {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + size, paint);
            }
        }
    }
}
