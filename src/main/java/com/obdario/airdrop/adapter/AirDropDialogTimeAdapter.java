/*
 * Binds time options into a list, marking the checked option with the choice icon and the selected
 * text colour and the others with the unchosen icon and grey text.
 */
package com.obdario.airdrop.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iliaohl.R;
import com.obdario.airdrop.entity.AirDropListBean;

import java.util.List;

public class AirDropDialogTimeAdapter extends BaseQuickAdapter<AirDropListBean.TimeSetBean, BaseViewHolder> {
    public AirDropDialogTimeAdapter(@Nullable List<AirDropListBean.TimeSetBean> data) {
        super(R.layout.item_airdrop_dialog_time , data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AirDropListBean.TimeSetBean item) {
        TextView tvTime=helper.getView(R.id.tv_time);
        ImageView ivTime=helper.getView(R.id.iv_time);
        tvTime.setText(item.getText());
        // The icon and colour are set in both branches, so a recycled row never keeps the previous
        // option's mark.
        if(item.isChecked()){
            ivTime.setImageResource(R.drawable.icon_choice);
            tvTime.setTextColor(Color.parseColor("#FFAB6EFF"));
        }else{
            ivTime.setImageResource(R.drawable.icon_nochoice);
            tvTime.setTextColor(Color.parseColor("#FFC0C0C0"));
        }

    }
}
