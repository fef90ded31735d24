/*
 * Turns each DescListBean into a cell whose title and description are parsed from HTML markup into
 * styled text.
 */
package com.obdario.more.adapter.binder;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.entity.DescListBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One line of the recharge success page's description list: title and text, both HTML.
 */
public class RechargePaySuccBinder extends ItemViewBinder<DescListBean, RechargePaySuccBinder.ViewHolder> {

    /**
     * The cell is inflated without being attached to the parent; the RecyclerView attaches it
     * itself.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_recharge_pay_succ, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DescListBean item) {
        // A null field is passed on as empty text instead of going to Html.fromHtml; for example
        // the title "<b>Done</b>" shows "Done" in bold.
        holder.titleView.setText(Html.fromHtml(item.getTitle() == null ? "" : item.getTitle()));
        holder.descView.setText(Html.fromHtml(item.getDesc() == null ? "" : item.getDesc()));
    }

    /**
     * Caches the two text views, found once when the cell is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView descView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_desc_title);
            descView = itemView.findViewById(R.id.tv_desc_text);
        }
    }
}
