/*
 * Binds MyGift items to gift-wall cells in a multi-type list. onCreateViewHolder inflates the cell
 * once and the ViewHolder caches its three views. Each bind loads the picture through ImageLoader2
 * with its default options, fills the name and count, and wires the click to the listener
 * inherited from ItemBinder.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.MyGift;

/**
 * One cell of the gift wall: the gift's picture, name and how many were received. A tap goes to
 * the item click listener with the gift.
 */
public class GiftBinder extends ItemBinder<MyGift, GiftBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_gift_wall_gift, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MyGift item) {
        ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), item.getImage(), holder.imageView, ImageLoader2.DEFAULT_OPTIONS);
        holder.nameView.setText(StringUtils.nullToEmpty(item.getName()));
        // A null num shows just "x"; a num of "3" shows "x3".
        holder.numView.setText("x" + StringUtils.nullToEmpty(item.getNum()));
        // The listener is replaced on every bind, so a recycled cell reports the gift it shows
        // now, not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item);
                }
            }
        });
    }

    /**
     * Looks the views up once per cell so binds do not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;
        final TextView numView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_gift);
            nameView = itemView.findViewById(R.id.tv_gift_name);
            numView = itemView.findViewById(R.id.tv_gift_num);
        }
    }
}
