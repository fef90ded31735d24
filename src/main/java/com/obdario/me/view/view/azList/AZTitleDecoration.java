/*
 * Reserves a strip of titleHeight above each row that starts a letter group, then paints a
 * background bar and that group's letter into it. getItemOffsets and onDraw both decide through
 * startsGroup, which compares a row's letter with the previous row's through letterAt, so the gap
 * and the bar always land on the same rows. Letters come only from an AZBaseAdapter; with any
 * other adapter nothing is reserved or drawn. TitleAttributes supplies the sizes, and its colours
 * and text size are copied into the paints once, in the constructor.
 */
package com.obdario.me.view.view.azList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.view.adapter.AZBaseAdapter;

/**
 * Draws a letter title above the first row of each letter group of an AZBaseAdapter list.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {
    /**
     * Heights and padding are read from here on every layout and draw, but colours and text size
     * are already in the paints, so changing those fields later has no effect.
     */
    private final TitleAttributes attributes;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AZTitleDecoration(TitleAttributes attributes) {
        this.attributes = attributes;
        backgroundPaint.setColor(attributes.backgroundColor);
        textPaint.setColor(attributes.textColor);
        textPaint.setTextSize(attributes.textSize);
    }

    private String letterAt(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // getChildAdapterPosition gives -1 (NO_POSITION) for a view being removed, which the
        // position < 0 test turns into null.
        if (!(adapter instanceof AZBaseAdapter) || position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        return ((AZBaseAdapter) adapter).getFirstLetterAt(position);
    }

    private boolean startsGroup(RecyclerView parent, int position) {
        String letter = letterAt(parent, position);
        if (letter == null || letter.isEmpty()) {
            return false;
        }
        // Letters A, A, B at positions 0, 1, 2: position 0 starts a group, 1 matches A and does
        // not, 2 differs and does. A null or empty letter never starts one.
        return position == 0 || !letter.equals(letterAt(parent, position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The top offset pushes the row down, leaving the empty band that onDraw fills.
        outRect.top = startsGroup(parent, position) ? attributes.titleHeight : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsGroup(parent, position)) {
                continue;
            }
            // The bar fills the offset band directly above the row: with titleHeight 48 and a
            // child top of 300 it spans 252 to 300.
            int bottom = child.getTop();
            int top = bottom - attributes.titleHeight;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
            // Centres the text size in the bar, then lifts the baseline by the descent. With
            // titleHeight 48 and textSize 24, y = 300 - 12 - descent.
            float y = bottom - (attributes.titleHeight - textPaint.getTextSize()) / 2 - textPaint.descent();
            // letterAt cannot be null here, because startsGroup has just accepted this position.
            c.drawText(letterAt(parent, position), parent.getPaddingLeft() + attributes.textPadding, y, textPaint);
        }
    }

    /**
     * The look of the titles: height, colours, text size and left padding.
     */
    public static class TitleAttributes {
        int titleHeight;
        int backgroundColor = Color.parseColor("#F5F5F5");
        int textColor = Color.parseColor("#999999");
        float textSize;
        int textPadding;

        public TitleAttributes(Context context) {
            // Without a context the density defaults to 2, giving height 48, text 24 and padding
            // 32. At density 3 they are 72, 36 and 48.
            float density = context == null ? 2f : context.getResources().getDisplayMetrics().density;
            titleHeight = (int) (24 * density);
            textSize = 12 * density;
            textPadding = (int) (16 * density);
        }
    }
}
