/*
 * A sample on the verification-photo page: the picture, its caption under it and, for a sample
 * of what not to do, the caption in red.
 */
package com.obdario.view.model.binder;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.view.model.bean.AvatarExampleBean;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * Cells are built in code rather than inflated, so the holder receives its image and caption
 * directly instead of looking them up by id.
 */
public class AvatarExampleNewBinder extends ItemBinder<AvatarExampleBean, AvatarExampleNewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The cell wraps its content and centres the picture and caption horizontally.
        LinearLayout cell = new LinearLayout(parent.getContext());
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Converts 96dp to pixels, and the cast truncates. For example, at density 2.75 this gives
        // 264 px for both sides of the square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96, parent.getResources().getDisplayMetrics());
        ImageView image = new ImageView(parent.getContext());
        // CENTER_CROP fills the whole square and cuts off whatever overflows it.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new LinearLayout.LayoutParams(size, size));
        TextView caption = new TextView(parent.getContext());
        caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cell.addView(caption);
        return new ViewHolder(cell, image, caption);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AvatarExampleBean item) {
        holder.image.setImageResource(item.imageRes);
        // A markRes of 0 means no mark. The else branch clears the foreground because holders are
        // recycled: without it, a cell that once showed a mark would keep it for a later item that
        // has none.
        if (item.markRes != 0) {
            holder.image.setForeground(holder.image.getContext().getDrawable(item.markRes));
        } else {
            holder.image.setForeground(null);
        }
        holder.caption.setText(item.desc);
        // The colour is set on every bind for the same recycling reason: red for a sample of what
        // not to do, dark grey otherwise.
        holder.caption.setTextColor(item.wrong ? Color.RED : Color.DKGRAY);
    }

    /**
     * Keeps direct references to the two children so that binding needs no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView caption;

        ViewHolder(LinearLayout itemView, ImageView image, TextView caption) {
            super(itemView);
            this.image = image;
            this.caption = caption;
        }
    }
}
