/*
 * Each RechargePayTypeItemBean is bound into an inflated row layout, and taps go to the inherited
 * onItemClickListener with that bean. selectedPayMode is a plain public field read only during
 * binding. Changing it does not refresh any row, so the owner must rebind the list to move the
 * mark.
 */
package com.obdario.common.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.entity.RechargePayTypeItemBean;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * One pay mode row of the newcomer pack's payment view: icon, name, corner badge, and a mark on
 * the selected mode ({@link #selectedPayMode}). A tap goes to the item click listener.
 */
public class NewerGiftPayTypeItemBinder extends ItemBinder<RechargePayTypeItemBean, NewerGiftPayTypeItemBinder.ViewHolder> {

    /** The code of the selected pay mode. */
    public String selectedPayMode;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_newer_gift_pay_type, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final RechargePayTypeItemBean item) {
        // A remote icon URL takes precedence over a local resource id. With neither, the icon view
        // keeps whatever image it had, which may be left over from a recycled row.
        if (AppHelper.isNotEmpty(item.getResUrl())) {
            ImageLoader.getInstance().displayImage(item.getResUrl(), holder.icon);
        } else if (item.getResId() != 0) {
            holder.icon.setImageResource(item.getResId());
        }
        holder.name.setText(AppHelper.nullToEmpty(item.getText()));
        holder.corner.setText(AppHelper.nullToEmpty(item.getCorner_mark()));
        // The badge is hidden, not shown empty, when there is no corner text.
        holder.corner.setVisibility(AppHelper.isNotEmpty(item.getCorner_mark()) ? View.VISIBLE : View.GONE);
        // The item's code is compared with equals. A null pay mode is never selected, and a null
        // selectedPayMode selects no row.
        boolean selected = item.getPay_mode() != null && item.getPay_mode().equals(selectedPayMode);
        holder.selected.setImageResource(selected ? R.drawable.shape_price_selected : R.drawable.shape_price_unselected);
        // The lambda captures the item bound here, so the listener gets the bean the row showed at
        // bind time.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, item);
            }
        });
    }

    /**
     * The four views are looked up once per holder, so rebinding a recycled row needs no
     * findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView corner;
        final ImageView selected;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_pay_type_icon);
            name = itemView.findViewById(R.id.tv_pay_type_name);
            corner = itemView.findViewById(R.id.tv_pay_type_corner);
            selected = itemView.findViewById(R.id.iv_pay_type_selected);
        }
    }
}
