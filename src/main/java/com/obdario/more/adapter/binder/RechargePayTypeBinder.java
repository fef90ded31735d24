/*
 * Binds one RechargePayTypeBean to a row with two pay-way buttons, both set up through bindWay.
 * The chosen way lives in the bean's selected_pay, not in the views; a tap writes it there and
 * rebinds the whole adapter, so both buttons redraw their selected state.
 */
package com.obdario.more.adapter.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.entity.PayListDataBean;
import com.obdario.common.entity.RechargePayTypeBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The pay-way row under the coin products: WeChat Pay and Alipay, each shown only when pay_modes
 * names it. A tap makes it the selected_pay the order is committed with.
 */
public class RechargePayTypeBinder extends ItemViewBinder<RechargePayTypeBean, RechargePayTypeBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_recharge_pay_type, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final RechargePayTypeBean item) {
        // Null pay_modes becomes empty, which hides both ways; a null pay_list leaves both labels
        // with their layout text.
        String modes = item.getPay_modes() == null ? "" : item.getPay_modes();
        bindWay(holder.wxView, "wxpay", modes, item, item.getPay_list() == null ? null : item.getPay_list().getWxpay());
        bindWay(holder.aliView, "alipay", modes, item, item.getPay_list() == null ? null : item.getPay_list().getAlipay());
    }

    private void bindWay(TextView view, final String way, String modes, final RechargePayTypeBean item, PayListDataBean data) {
        // This is a plain substring test: modes "wxpay,alipay" shows both buttons, while "alipay"
        // shows only the Alipay one.
        view.setVisibility(modes.contains(way) ? View.VISIBLE : View.GONE);
        // Without a server-given name the button keeps whatever text it already has.
        if (data != null && !TextUtils.isEmpty(data.getName())) {
            view.setText(data.getName());
        }
        view.setSelected(way.equals(item.getSelected_pay()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected_pay(way);
                // Redraw all rows, so the newly chosen way shows as selected and the other does
                // not.
                getAdapter().notifyDataSetChanged();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView wxView;
        final TextView aliView;

        ViewHolder(View itemView) {
            super(itemView);
            wxView = itemView.findViewById(R.id.tv_pay_wx);
            aliView = itemView.findViewById(R.id.tv_pay_ali);
        }
    }
}
