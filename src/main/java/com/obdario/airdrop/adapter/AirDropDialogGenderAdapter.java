/*
 * Binds gender-limit options into a list, drawing each row in the selected or default style
 * according to its checked flag.
 */
package com.obdario.airdrop.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iliaohl.R;
import com.obdario.airdrop.entity.AirDropListBean;

import java.util.List;

public class AirDropDialogGenderAdapter extends BaseQuickAdapter<AirDropListBean.GenderLimitBean, BaseViewHolder> {
    public AirDropDialogGenderAdapter(@Nullable List<AirDropListBean.GenderLimitBean> data) {
        super(R.layout.item_airdrop_dialog_gender , data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AirDropListBean.GenderLimitBean item) {
        TextView tivGender=helper.getView(R.id.tv_gender);
        tivGender.setText(item.getText());
        // Both branches set the background and the text colour, so a recycled row never keeps the
        // previous item's style.
        if(item.isChecked()){
            tivGender.setBackgroundResource(R.drawable.bg_airdrop_gender_select);
            tivGender.setTextColor(Color.parseColor("#FFFFFFFF"));
        }else{
            tivGender.setBackgroundResource(R.drawable.bg_airdrop_gender_default);
            tivGender.setTextColor(Color.parseColor("#FFC0C0C0"));
        }
    }
}
