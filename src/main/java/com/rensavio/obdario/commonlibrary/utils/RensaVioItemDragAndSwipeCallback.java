/*
 * Reorders a BaseQuickAdapter's data list as the user drags a row up, down, left or right, and
 * turns swiping off. An ItemTouchHelper asks getMovementFlags which moves are allowed, then calls
 * onMove at each step of a drag. onMove shifts the item in the adapter's list and tells the
 * adapter which rows moved, so the list and the screen stay in the same order.
 */
package com.rensavio.obdario.commonlibrary.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Lets the user reorder a BaseQuickAdapter's items (a grid or a list) by long-press dragging;
 * the adapter's data list follows the move. No swipe.
 */
public class RensaVioItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseQuickAdapter adapter;

    public RensaVioItemDragAndSwipeCallback(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        if (adapter == null) {
            return false;
        }
        List<?> data = adapter.getData();
        // Adapter positions count header views, so subtracting the header count gives data
        // indices: with one header, adapter position 3 is data index 2. A header row or
        // NO_POSITION (-1) gives a negative index, and the move is refused.
        int from = source.getAdapterPosition() - adapter.getHeaderLayoutCount();
        int to = target.getAdapterPosition() - adapter.getHeaderLayoutCount();
        if (data == null || from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return false;
        }
        // Adjacent swaps move the one item and shift the rest by one. From 1 to 3 in [A,B,C,D],
        // swap(1,2) then swap(2,3) gives [A,C,D,B].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // Raw adapter positions, headers included, because the adapter counts its rows that way.
        adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
