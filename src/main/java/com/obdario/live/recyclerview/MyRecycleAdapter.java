/*
 * Hands each row to its RecycleItem: the item's layout id serves as the view type,
 * onCreateViewHolder inflates that layout, and onBindViewHolder lets the item fill the view. The
 * list is kept as given, so changes to it need the adapter's notify calls.
 */
package com.obdario.live.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter whose rows ({@link RecycleItem}) bring their own layout and binding.
 */
public class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleAdapter.ItemHolder> {

    private final Context context;
    private final List<RecycleItem> items;

    public MyRecycleAdapter(Context context, List<RecycleItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the layout resource id as the view type lets onCreateViewHolder inflate viewType
        // directly and lets items with the same layout reuse views.
        return items.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        items.get(position).bind(holder.itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no position is then asked of it.
        return items == null ? 0 : items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
