/*
 * Binds one NobleRight into a cell of the multitype RecyclerView list: its name as text and its
 * icon loaded from a URL.
 */
package com.obdario.more.adapter.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.more.entity.NobleRight;
import com.rensavio.android.sdk.image.ImageLoader2;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One right of a noble level in the rights grid: its icon over its name.
 */
public class BuyNobleSuccBinder extends ItemViewBinder<NobleRight, BuyNobleSuccBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_noble_right, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NobleRight item) {
        // A null name becomes empty text, so a recycled cell never shows a stale name.
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
        // Load the icon only for a non-empty URL; otherwise clear the image, since a recycled cell
        // would still show the previous right's icon.
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), item.getIcon(), holder.iconView, ImageLoader2.DEFAULT_OPTIONS);
        } else {
            holder.iconView.setImageDrawable(null);
        }
    }

    /**
     * Holds the icon and name views, found once when the cell is created, so binding does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_right_icon);
            nameView = itemView.findViewById(R.id.tv_right_name);
        }
    }
}
