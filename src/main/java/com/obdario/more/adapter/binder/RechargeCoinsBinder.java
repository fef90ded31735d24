/*
 * Binds coin products into grid cells and serves as the click listener of every cell. A click
 * reads the product back from the cell's tag and passes it to the onItemClickListener from
 * ItemBinder. The selected look comes only from each product's own default_selected flag at bind
 * time.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.entity.ProductListDataBean;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * One coin product cell of the recharge grid; the product marked default_selected "1" is drawn
 * selected. A tap goes to the item click listener, which moves the selection.
 */
public class RechargeCoinsBinder extends ItemBinder<ProductListDataBean, RechargeCoinsBinder.ViewHolder> implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_recharge_coins, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ProductListDataBean item) {
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
        // Only "1" selects; null or any other value draws the cell unselected, so moving the
        // selection means changing the flags and binding again.
        holder.itemView.setSelected("1".equals(item.getDefault_selected()));
        holder.nameView.setText(item.getId() == null ? "" : item.getId());
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Ignore the click when no listener is set or the tag is not a product.
        if (tag instanceof ProductListDataBean && onItemClickListener != null) {
            onItemClickListener.OnItemClick(v, (ProductListDataBean) tag);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_product_name);
        }
    }
}
