/*
 * Binds pay-mode strings to selectable rows in a multitype RecyclerView adapter. The selected row
 * is kept as a layout position under the preference key "paymode_position", written through
 * AppHelper. A click saves the clicked row's position and refreshes the whole adapter, which
 * rebinds every row against the new value. When nothing is saved yet, row 0 counts as selected.
 * Binding a selected row calls PayModeSelectedListener, so the listener fires again on every
 * rebind, not only on clicks.
 */
package com.obdario.common.model.binder;

import android.text.TextUtils;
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

import me.drakeet.multitype.ItemViewBinder;

public class PayModeBinder extends ItemViewBinder<String, PayModeBinder.ViewHolder> {

    private PayModeSelectedListener selectionListener;
    /**
     * Shared by all rows; reads the position from the view tag set during binding.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_pay_mode_root:
                    // The tag holds a boxed Integer, so this cast unboxes it; a tag of any other
                    // type would throw.
                    AppHelper.putIntPref("paymode_position",(int)v.getTag());
                    // Refreshes every row so the old selection is cleared and the new one is
                    // drawn.
                    getAdapter().notifyDataSetChanged();
                    break;
                default:break;

            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        int pos = holder.getLayoutPosition();
        holder.itemView.getContext();
        // -1 is the fallback meaning no position has been saved.
        int currPos = AppHelper.getIntPref("paymode_position",-1);

        // Example: with no saved value, rows 0, 1 and 2 bind as selected, unselected, unselected;
        // after row 2 is clicked, 2 is saved and only row 2 is selected.
        if (currPos == -1) {
            if (pos == 0) {//Default
                showSelected(holder, item);
            } else {
                showUnselected(holder);
            }
        } else if (pos == currPos) {
            showSelected(holder, item);
        } else {
            showUnselected(holder);
        }

        // Only these two item values set a label; any other value leaves the text view as it was.
        if ("wxpay".equals(item)) {
            holder.payModeText.setText("\u5fae\u4fe1\u652f\u4ed8");
        } else if ("alipay".equals(item)) {
            holder.payModeText.setText("\u652f\u4ed8\u5b9d\u652f\u4ed8");
        }

        // Reset on each bind because a recycled view may move to a new position.
        holder.rootLayout.setTag(pos);
        holder.rootLayout.setOnClickListener(clickListener);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_pay_mode, parent, false);
        ViewHolder viewHolder  = new ViewHolder(view);
        return viewHolder;
    }

    private void showUnselected(@NonNull ViewHolder holder) {
        holder.selectedIcon.setVisibility(View.GONE);
        holder.rootLayout.setBackgroundResource(R.drawable.shape_price_unselected);
    }

    private void showSelected(@NonNull ViewHolder holder,String item) {
        holder.selectedIcon.setVisibility(View.VISIBLE);
        holder.rootLayout.setBackgroundResource(R.drawable.shape_price_selected);
        // Empty item strings do not reach the listener.
        if (selectionListener != null && !TextUtils.isEmpty(item)) {
            selectionListener.onPayModeSelected(item);
        }

    }

    public void setSelectionListener(PayModeSelectedListener listener) {
        this.selectionListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView payModeText;
        ImageView selectedIcon;
        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rel_pay_mode_root);
            payModeText = itemView.findViewById(R.id.tv_pay_mode);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
        }

    }

    /**
     * Receives the item string of the selected pay mode.
     */
    public interface PayModeSelectedListener {
        void onPayModeSelected(String payMode);
    }
}
