/*
 * Binds RechargeDataBean price options to selectable rows in a multitype RecyclerView adapter,
 * showing title, price text and description. The chosen row is kept as a layout position under the
 * preference key "recharge_position", written through AppHelper. A click saves the clicked row's
 * position and refreshes the whole adapter. Until something is saved, a row counts as selected
 * when its default_ equals 1. Binding a selected row calls PriceSelectedListener, so the listener
 * fires on every rebind as well as after a click.
 */
package com.obdario.common.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.model.bean.RechargeBean;

import me.drakeet.multitype.ItemViewBinder;

public class PriceBinder extends ItemViewBinder<RechargeBean.RechargeDataBean, PriceBinder.ViewHolder> {

    private PriceSelectedListener selectionListener;
    /**
     * One listener serves all rows and reads the row position from the view tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                  case R.id.rel_price_root:
                    // The tag holds a boxed Integer set in onBindViewHolder; the cast unboxes it.
                    AppHelper.putIntPref("recharge_position", (int)v.getTag());
                    // Rebinds every row so only the newly saved position shows as selected.
                    getAdapter().notifyDataSetChanged();
                      break;
                default:break;

            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RechargeBean.RechargeDataBean item) {
        int pos = holder.getLayoutPosition();
        holder.itemView.getContext();

        holder.titleText.setText(item.getTitle());
        holder.priceText.setText(item.getPrice_text());
        holder.adText.setText(item.getDescription());

        // -1 means no saved position, so the server default decides the selection.
        int currPos = AppHelper.getIntPref("recharge_position",-1);

        // Example: with no saved value and default_ flags 0, 1, 0, only row 1 is selected; if two
        // rows had flag 1, both would show selected and the listener would be called once for
        // each.
        if (currPos == -1) {
            if (1 == item.getDefault_()) {
                showSelected(holder, item);
            } else {
                showUnselected(holder);
            }
        } else if (pos == currPos) {
            showSelected(holder, item);
        } else {
            showUnselected(holder);
        }

        holder.rootLayout.setOnClickListener(clickListener);
        // The tag is read only at click time, so setting it after the listener is fine.
        holder.rootLayout.setTag(pos);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_price, parent, false);
        ViewHolder viewHolder  = new ViewHolder(view);
        return viewHolder;
    }

    private void showUnselected(@NonNull ViewHolder holder) {
        holder.selectedIcon.setVisibility(View.GONE);
        holder.rootLayout.setBackgroundResource(R.drawable.shape_price_unselected);
    }

    private void showSelected(@NonNull ViewHolder holder, RechargeBean.RechargeDataBean item) {
        holder.selectedIcon.setVisibility(View.VISIBLE);
        holder.rootLayout.setBackgroundResource(R.drawable.shape_price_selected);
        // A null item is shown as selected but not reported.
        if (selectionListener != null && item != null) {
            selectionListener.onPriceSelected(item);
        }
    }

    public void setSelectionListener(PriceSelectedListener listener) {
        this.selectionListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView titleText;
        TextView priceText;
        TextView adText;
        ImageView selectedIcon;
        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rel_price_root);
            titleText = itemView.findViewById(R.id.tv_title);
            priceText = itemView.findViewById(R.id.tv_price);
            adText = itemView.findViewById(R.id.tv_ad);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }

    }

    /**
     * Receives the full price option of the selected row.
     */
    public interface PriceSelectedListener {
        void onPriceSelected(RechargeBean.RechargeDataBean priceData);
    }
}
