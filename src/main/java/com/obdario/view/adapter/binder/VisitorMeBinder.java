/*
 * One visitor in the row of the "who saw me" teaser: the visitor's avatar, or for the last entry
 * the "+total" count text.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.model.entity.VisitorEntity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds one VisitorEntity to one cell for a multitype RecyclerView adapter. Each cell shows either
 * an avatar or the count text, never both.
 */
public class VisitorMeBinder extends ItemViewBinder<VisitorEntity, VisitorMeBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_visitor_me, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VisitorEntity item) {
        // A non-empty count description makes this the count cell, whatever avatar the entry has.
        String count = item.getVisitorUserCountDesc();
        if (count != null && !count.isEmpty()) {
            // Both views get an explicit visibility in each branch because holders are recycled
            // and may arrive showing the other view.
            holder.avatarImage.setVisibility(View.GONE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(count);
        } else {
            holder.countText.setVisibility(View.GONE);
            holder.avatarImage.setVisibility(View.VISIBLE);
            // The placeholder is set first, so a recycled cell never keeps an earlier avatar while
            // the new one loads or when there is none.
            holder.avatarImage.setImageResource(R.drawable.ms_common_def_header);
            if (item.getAvatar() != null && !item.getAvatar().isEmpty()) {
                ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarImage);
            }
        }
    }

    /**
     * Caches the two child views once per inflated cell, so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarImage;
        final TextView countText;

        ViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.iv_visitor_avatar);
            countText = (TextView) itemView.findViewById(R.id.tv_visitor_count);
        }
    }
}
