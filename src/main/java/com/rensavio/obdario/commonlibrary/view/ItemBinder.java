package com.rensavio.obdario.commonlibrary.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A list row binder of the MultiType adapter that also reports clicks on its items to an
 * {@link ItemClickListener}.
 *
 * @param <T>  type of the item
 * @param <VH> type of the view holder
 */
public abstract class ItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    /** Told when an item of the list is clicked. */
    public interface ItemClickListener<T> {
        void OnItemClick(View view, T item);
    }

    protected ItemClickListener<T> onItemClickListener;

    public void setOnItemClickListener(ItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public ItemClickListener<T> getOnItemClickListener() {
        return onItemClickListener;
    }
}
