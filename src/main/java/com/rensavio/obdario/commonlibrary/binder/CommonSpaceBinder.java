/*
 * Draws a SpaceBean as a blank row. The row is a plain View created at zero height. Each bind sets
 * its height, side margins and background from the bean.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * Shows a {@link SpaceBean}: a blank row of its height, colour and margins.
 */
public class CommonSpaceBinder extends ItemBinder<SpaceBean, CommonSpaceBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = new View(parent.getContext());
        // Height 0 is only a starting value; onBindViewHolder sets the real height every time the
        // row is bound.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SpaceBean item) {
        // The cast relies on the RecyclerView.LayoutParams set in onCreateViewHolder, which carry
        // the margin fields.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.height = item.getHeight();
        lp.leftMargin = item.getMarginLeft();
        lp.rightMargin = item.getMarginRight();
        // Setting the params again makes the view lay itself out with the changed values; editing
        // the fields alone does not.
        holder.itemView.setLayoutParams(lp);
        if (item.getColorRes() != 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), item.getColorRes()));
        } else {
            // Clearing the background matters for recycled rows: without it, a row reused for a
            // bean with colour 0 would keep the earlier bean's colour.
            holder.itemView.setBackground(null);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
