/*
 * Flows tag views left to right and wraps them into new lines, with the same gap between tags and
 * between lines. refresh rebuilds the tag views from the adapter. onMeasure and onLayout both run
 * the same place pass, the first to get the height and the second to set positions, so they agree
 * on which tags fit. With a line limit and an expand view, tags that do not fit within the limit
 * are set GONE and the expand view sits at the right end of the last line kept.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its adapter's tag views out left to right, wrapping into lines. With a line limit
 * (setShowLine, 0 for none) the tags past the limit are hidden and the expand view, when set,
 * ends the last line shown.
 */
public class TagsLayout extends ViewGroup {

    /** Gives the tag views. */
    public interface Adapter {
        View getView(int position, Object item, View recycledView);

        int getCount();

        Object getItem(int position);
    }

    private final int spacing;
    /**
     * Only the adapter's views, in order. The expand view is also a child but stays out of this
     * list, so place handles it on its own.
     */
    private final List<View> tagViews = new ArrayList<>();
    private Adapter adapter;
    private View expandView;
    private int showLine;

    public TagsLayout(Context context) {
        this(context, null);
    }

    public TagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, e.g. 24 at density 3, used both between tags and between lines.
        spacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setExpandView(View view) {
        if (expandView != null) {
            removeView(expandView);
        }
        expandView = view;
        if (view != null) {
            addView(view);
        }
        requestLayout();
    }

    /** Shows at most the given number of lines; 0 shows them all. */
    public void setShowLine(int lines) {
        showLine = lines;
        requestLayout();
    }

    /** Takes the tags from the adapter again, reusing the views it had. */
    public void refresh() {
        int count = adapter == null ? 0 : adapter.getCount();
        List<View> old = new ArrayList<>(tagViews);
        for (View v : old) {
            removeView(v);
        }
        tagViews.clear();
        for (int i = 0; i < count; i++) {
            // The old view at the same index goes back to the adapter for reuse; positions past
            // the old count get null.
            View view = adapter.getView(i, adapter.getItem(i), i < old.size() ? old.get(i) : null);
            tagViews.add(view);
            // Inserted at the tag's own index, so the tags come first and the expand view, if it
            // was added earlier, ends up after them.
            addView(view, tagViews.size() - 1);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width carries no limit, so nothing wraps.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // Every child, the expand view included, is measured before place reads the measured
            // sizes.
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        int height = place(maxWidth, false);
        setMeasuredDimension(resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Flows the tags into lines (laying them out when layout is set); gives the height used. */
    private int place(int maxWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int line = 1;
        int lineHeight = 0;
        boolean truncated = false;
        for (View v : tagViews) {
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            int limit = maxWidth;
            // On the limit line, every tag but the last must leave room for the expand view plus a
            // gap. With a 300 width, 24 gap, 60 expand view and one line, the limit is 216. A
            // first tag of 100 leaves x at 124, so a second tag of 100 (224 > 216) is hidden.
            if (expandView != null && showLine > 0 && line >= showLine && v != tagViews.get(tagViews.size() - 1)) {
                limit = maxWidth - expandView.getMeasuredWidth() - spacing;
            }
            // x > 0 keeps the first tag of a line on that line even when it is wider than the
            // limit, so no line is left empty. Once truncated is set, every later tag stays
            // hidden, even one that would fit.
            if (!truncated && x > 0 && x + w > limit) {
                if (showLine > 0 && line >= showLine) {
                    truncated = true;
                } else {
                    line++;
                    x = 0;
                    y += lineHeight + spacing;
                    lineHeight = 0;
                }
            }
            setShown(v, !truncated);
            if (truncated) {
                continue;
            }
            if (layout) {
                v.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        if (expandView != null) {
            setShown(expandView, truncated);
            if (truncated && layout) {
                int w = expandView.getMeasuredWidth();
                // Right-aligned on the last line kept; left is clamped at 0 when the expand view
                // is wider than the line.
                int left = Math.max(0, maxWidth - w);
                expandView.layout(getPaddingLeft() + left, getPaddingTop() + y,
                        getPaddingLeft() + left + w, getPaddingTop() + y + expandView.getMeasuredHeight());
            }
        }
        // The height ends at the bottom of the tallest view on the last line, with no trailing
        // gap.
        return y + lineHeight;
    }

    private static void setShown(View v, boolean shown) {
        int visibility = shown ? VISIBLE : GONE;
        if (v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }
}
