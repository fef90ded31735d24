package com.obdario.common.util;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells a list adapter what changed between the items it shows and the items it is about to
 * show, so only changed rows are redrawn. Items are the same when they are equal.
 */
public final class DiffCallback extends DiffUtil.Callback {

    private final List<?> oldItems;
    private final List<?> newItems;

    private DiffCallback(List<?> oldItems, List<?> newItems) {
        this.oldItems = oldItems == null ? new ArrayList<>() : new ArrayList<>(oldItems);
        this.newItems = newItems == null ? new ArrayList<>() : new ArrayList<>(newItems);
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        Object a = oldItems.get(oldPosition);
        Object b = newItems.get(newPosition);
        return a == b || (a != null && a.equals(b));
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return areItemsTheSame(oldPosition, newPosition);
    }

    /** Works out the changes from oldItems to newItems and reports them to the adapter. */
    public static void calculateDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        DiffUtil.calculateDiff(new DiffCallback(oldItems, newItems)).dispatchUpdatesTo(adapter);
    }

    /** Same as {@link #calculateDiff}. */
    public static void dispatch(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        calculateDiff(oldItems, newItems, adapter);
    }

    /** Same as {@link #calculateDiff}. */
    public static void dispatchDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        calculateDiff(oldItems, newItems, adapter);
    }

    /** Same as {@link #calculateDiff}. */
    public static void notifyDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        calculateDiff(oldItems, newItems, adapter);
    }

    /** Same as {@link #calculateDiff}. */
    public static void update(List<?> oldItems, List<?> newItems, RecyclerView.Adapter<?> adapter) {
        calculateDiff(oldItems, newItems, adapter);
    }
}
