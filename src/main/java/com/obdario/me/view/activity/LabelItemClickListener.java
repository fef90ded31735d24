/*
 * Handles taps on a label item by toggling its selection, restyling the tapped view's text colour
 * and background to match, and keeping the item's list of chosen values in step. It then asks
 * LabelActivity to refresh its title. A selection beyond the item's maximum is refused with a
 * toast and changes nothing.
 */
package com.obdario.me.view.activity;

import android.view.View;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.binder.UserExtConfBinder;

class LabelItemClickListener
        implements ItemBinder.ItemClickListener<UserExtConfBean.UserExtConfData.ConfData.ConfItemData> {
    final LabelActivity activity;

    LabelItemClickListener(LabelActivity labelActivity) {
        this.activity = labelActivity;
    }

    @Override
    public void OnItemClick(View view, UserExtConfBean.UserExtConfData.ConfData.ConfItemData confItemData) {
        // The holder is read from a view tag under R.id.rel_user_ext_conf, so the binder must have
        // set that tag on the item view before any click arrives.
        UserExtConfBinder.ViewHolder viewHolder = (UserExtConfBinder.ViewHolder) view.getTag(R.id.rel_user_ext_conf);
        if (confItemData.getIsSelected()==0) {
            // Refuse to select more labels than allowed
            if (confItemData.getItemDatas().size()>=confItemData.getMax_select_count()) {
                StringBuilder sb = CommonHelper.newBuilderFrom("标签最多选择");
                sb.append(confItemData.getMax_select_count());
                sb.append("项");
                ToastUtils.show(sb.toString());
                return;
            }
            confItemData.setIsSelected(1);
            CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_bd9335, viewHolder.tv_value);
            viewHolder.tv_value.setBackgroundResource(R.drawable.shape_label_bg_f8f0ca);
            confItemData.getItemDatas().add(confItemData.getValue());
        } else {
            viewHolder.tv_value.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_7e7d80));
            confItemData.setIsSelected(0);
            viewHolder.tv_value.setBackgroundResource(R.drawable.shape_label_bg_f7f5fa);
            confItemData.getItemDatas().remove(confItemData.getValue());
        }
        this.activity.updateTagTitle();
    }
}
